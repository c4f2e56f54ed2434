// ServerStatHandler (Minecraft 1.16.1 stand-in)
package net.minecraft;

public class class_3442 extends class_3469 {
}
