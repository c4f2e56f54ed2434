// Stand-in for Minecraft 1.16.1: Profiler
package net.minecraft;

public interface class_3695 {
}
