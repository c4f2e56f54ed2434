// Stand-in for Minecraft 1.16.1: PiglinEntityModel
package net.minecraft;

public class class_4840<T> {
    public final class_630 field_3398 = new class_630().method_2850(0, 0).method_2844(-5, -8, -4, 10, 8, 8);
    public final class_630 field_22404 = new class_630().method_2850(39, 6).method_2844(0, 0, -2, 1, 5, 4);
    public final class_630 field_22405 = new class_630().method_2850(51, 6).method_2844(0, 0, -2, 1, 5, 4);

    /**
     * Ignores all three arguments, which the game uses to inflate and texture the parts.
     */
    public class_4840(float scale, int textureWidth, int textureHeight) {
    }
}
