// ServerPlayPacketListener (Minecraft 1.16.1 stand-in)
package net.minecraft;

public interface class_2792 {
    void method_12048(class_2797 packet);
}
