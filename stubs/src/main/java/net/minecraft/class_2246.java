// Blocks (Minecraft 1.16.1 stand-in): the blocks the stand-in world is made of.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = new class_2248(new class_3614(false));
    public static final class_2248 field_10340 = new class_2248(new class_3614(true));
}
