// Stand-in for Minecraft 1.16.1: PositionedSoundInstance
package net.minecraft;

public class class_1109 {
    private final class_2960 id;

    public class_1109(class_3414 sound) {
        this.id = sound.method_14833();
    }

    /** A sound without position, at the master volume (the console prints sounds without volume or pitch). */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound);
    }

    public class_2960 method_4775() {
        return this.id;
    }
}
