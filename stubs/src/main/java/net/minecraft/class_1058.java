// Stand-in for Minecraft 1.16.1: Sprite
package net.minecraft;

public class class_1058 {
    public class_1058(class_2960 id) {
    }
}
