// Stand-in for Minecraft 1.16.1: NativeImageBackedTexture
package net.minecraft;

public class class_1043 {
    public class_1043(class_1011 image) {
    }
}
