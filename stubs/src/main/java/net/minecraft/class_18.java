// PersistentState (Minecraft 1.16.1 stand-in)
package net.minecraft;

public abstract class class_18 {
    private final String key;

    public class_18(String key) {
        this.key = key;
    }

    public abstract void method_77(class_2487 tag);

    public abstract class_2487 method_75(class_2487 tag);

    // Nothing is saved, so there is nothing to mark.
    public void method_80() {
    }

    public String method_76() {
        return this.key;
    }
}
