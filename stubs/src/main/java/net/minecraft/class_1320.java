// EntityAttribute (Minecraft 1.16.1 stand-in)
package net.minecraft;

public class class_1320 {
    private final double fallback;

    /**
     * Takes no translation key, unlike Minecraft's constructor.
     */
    public class_1320(double fallback) {
        this.fallback = fallback;
    }

    public double getDefaultValue() {
        return this.fallback;
    }
}
