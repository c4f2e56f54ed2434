// Items (Minecraft 1.16.1 stand-in)
package net.minecraft;

/**
 * These items are plain objects put in no registry, unlike Minecraft's, which registers each one.
 */
public class class_1802 {
    public static final class_1792 field_8162 = new class_1792("air"); // AIR
    public static final class_1792 field_8183 = new class_1792("blaze_powder"); // BLAZE_POWDER
    public static final class_1792 field_8403 = new class_1792("iron_pickaxe"); // IRON_PICKAXE
    public static final class_1792 field_8449 = new class_1792("ender_eye"); // ENDER_EYE
    public static final class_1792 field_8465 = new class_1792("crafting_table"); // CRAFTING_TABLE
    public static final class_1792 field_8557 = new class_1792("clock"); // CLOCK
    public static final class_1792 field_8634 = new class_1792("ender_pearl"); // ENDER_PEARL
    public static final class_1792 field_8639 = new class_1792("firework_rocket"); // FIREWORK_ROCKET
    public static final class_1792 field_8695 = new class_1792("gold_ingot"); // GOLD_INGOT
    public static final class_1792 field_8833 = new class_1792("elytra"); // ELYTRA
    public static final class_1792 field_8894 = new class_1792("blaze_rod"); // BLAZE_ROD
}
