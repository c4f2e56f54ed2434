// ArmorItem (Minecraft 1.16.1 stand-in)
package net.minecraft;

public class class_1738 extends class_1792 {
    /**
     * Takes only an id; Minecraft's takes a material, slot and settings.
     */
    public class_1738(String id) {
        super(id);
    }
}
