// Stat (Minecraft 1.16.1 stand-in): one object per type and value, made by the stat type, so it is its own key.
package net.minecraft;

public class class_3445<T> {
    class_3445() {
    }
}
