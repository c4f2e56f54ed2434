// Stats (Minecraft 1.16.1 stand-in)
package net.minecraft;

public class class_3468 {
    public static final class_3448<class_2960> field_15419 = new class_3448<>();
    public static final class_3448<class_1299<?>> field_15403 = new class_3448<>();
    public static final class_2960 field_15417 = new class_2960("play_one_minute");
    public static final class_2960 field_15377 = new class_2960("walk_one_cm");
    public static final class_2960 field_15376 = new class_2960("crouch_one_cm");
    public static final class_2960 field_15364 = new class_2960("sprint_one_cm");
    public static final class_2960 field_15399 = new class_2960("damage_dealt");
    public static final class_2960 field_15388 = new class_2960("damage_taken");
}
