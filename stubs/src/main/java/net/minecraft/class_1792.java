// Item (Minecraft 1.16.1 stand-in)
package net.minecraft;

public class class_1792 {
    private final String id;

    public class_1792(String id) {
        this.id = id;
    }

    // As in Minecraft, an item prints as its registry path.
    @Override
    public String toString() {
        return this.id;
    }
}
