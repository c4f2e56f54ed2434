// Stand-in for Minecraft 1.16.1: SoundEvents
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_14793 = of("block.note_block.bell");
    public static final class_3414 field_14920 = of("ui.loom.select_pattern");
    public static final class_3414 field_14981 = of("block.end_portal.spawn");
    public static final class_3414 field_15015 = of("ui.button.click");
    public static final class_3414 field_19197 = of("block.end_portal_frame.fill");
    public static final class_3414 field_20610 = of("block.beehive.exit");

    /**
     * Makes each event without registering it, unlike Minecraft, which adds every sound event to
     * its registry.
     */
    private static class_3414 of(String id) {
        return new class_3414(new class_2960(id));
    }
}
