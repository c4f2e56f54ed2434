// Stand-in for Minecraft 1.16.1: MessageType
package net.minecraft;

public enum class_2556 {
    field_11737, // CHAT
    field_11735 // SYSTEM
}
