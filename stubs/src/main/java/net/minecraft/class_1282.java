// DamageSource (Minecraft 1.16.1 stand-in)
package net.minecraft;

public class class_1282 {
    public static final class_1282 field_5849 = new class_1282("outOfWorld");
    public final String name;

    protected class_1282(String name) {
        this.name = name;
    }
}
