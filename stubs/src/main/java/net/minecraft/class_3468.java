// Stats (Minecraft 1.16.1 stand-in)
package net.minecraft;

public class class_3468 {
    public static final class_3448<class_2960> field_15419 = new class_3448<>(new class_2960("custom"), class_2378.field_11158);
    public static final class_3448<class_1299<?>> field_15403 = new class_3448<>();
    public static final class_2960 field_15417 = register("play_one_minute");
    public static final class_2960 field_15377 = register("walk_one_cm");
    public static final class_2960 field_15376 = register("crouch_one_cm");
    public static final class_2960 field_15364 = register("sprint_one_cm");
    public static final class_2960 field_15399 = register("damage_dealt");
    public static final class_2960 field_15388 = register("damage_taken");

    // The game registers its own custom statistics as it makes their ids.
    private static class_2960 register(String id) {
        class_2960 identifier = new class_2960(id);
        // Registers the id but makes no statistic for it and takes no formatter, unlike Minecraft,
        // which also creates the custom statistic with its formatter.
        return class_2378.method_10230(class_2378.field_11158, identifier, identifier);
    }
}
