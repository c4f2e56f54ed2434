// Stand-in for Minecraft 1.16.1: SpriteAtlasTexture
package net.minecraft;

public class class_1059 {
    public static final class_2960 field_5275 = new class_2960("textures/atlas/blocks.png");
}
