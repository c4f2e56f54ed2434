// WorldView (Minecraft 1.16.1 stand-in)
package net.minecraft;

public interface class_4538 extends class_1941 {
    boolean method_8393(int chunkX, int chunkZ);
}
