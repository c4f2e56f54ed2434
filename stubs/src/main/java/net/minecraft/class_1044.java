// Stand-in for Minecraft 1.16.1: AbstractTexture
package net.minecraft;

public abstract class class_1044 {
}
