// Block (Minecraft 1.16.1 stand-in)
package net.minecraft;

public class class_2248 extends class_4970 {
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(class_3614 material) {
        super(material);
    }

    public class_2680 getDefaultState() {
        return this.defaultState;
    }
}
