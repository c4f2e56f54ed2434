// DamageSource (Minecraft 1.16.1 stand-in)
package net.minecraft;

public class class_1282 {
}
