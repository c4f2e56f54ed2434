// Packet (Minecraft 1.16.1 stand-in): handed to the other side of the integrated connection, which applies it to its listener.
package net.minecraft;

public interface class_2596<T> {
    void method_11054(T listener);
}
