// Stand-in for Minecraft 1.16.1: Overlay
package net.minecraft;

public abstract class class_4071 extends class_332 implements class_4068 {
}
