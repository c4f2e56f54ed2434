// Stand-in for Minecraft 1.16.1: SoundInstance
package net.minecraft;

public interface class_1113 {
    class_2960 method_4775();
}
