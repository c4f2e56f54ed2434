// EntityType (Minecraft 1.16.1 stand-in)
package net.minecraft;

public class class_1299<T extends class_1297> {
    /**
     * Unlike Minecraft's, this type holds no factory or size.
     */
    public static final class_1299<class_1545> field_6099 = new class_1299<>();
}
