// Stand-in for Minecraft 1.16.1: SoundManager
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_1144 {
    private final Map<class_1109, Integer> delayed = new ConcurrentHashMap<>();

    /** The console has no speakers: it prints the sound played. */
    public void method_4873(class_1109 sound) {
        System.out.println("[sound] " + sound.method_4775());
    }

    public void method_4872(class_1109 sound, int delayTicks) {
        this.delayed.put(sound, delayTicks);
    }

    void tick() {
        this.delayed.forEach((sound, ticks) -> {
            if (ticks <= 1) {
                this.delayed.remove(sound);
                this.method_4873(sound);
            } else {
                this.delayed.put(sound, ticks - 1);
            }
        });
    }
}
