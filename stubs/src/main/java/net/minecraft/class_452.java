// Stand-in for Minecraft 1.16.1: StatsListener
package net.minecraft;

public interface class_452 {
    void method_2300();
}
