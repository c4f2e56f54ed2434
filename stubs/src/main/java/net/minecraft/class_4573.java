// Stand-in for Minecraft 1.16.1: RenderCall
package net.minecraft;

public interface class_4573 {
    void execute();
}
