// Stand-in for Minecraft 1.16.1: BipedEntityModel
package net.minecraft;

public class class_572<T> {
    public class_630 field_3398 = new class_630(0, 0).addCuboid(-4, -8, -4, 8, 8, 8);
}
