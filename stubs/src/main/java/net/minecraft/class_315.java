// Stand-in for Minecraft 1.16.1: GameOptions
package net.minecraft;

public class class_315 {
    public boolean field_1880;

    public int method_19344(int fallbackColor) {
        // Text backgrounds are drawn for the chat only, as by default, so others keep their color.
        return fallbackColor;
    }
}
