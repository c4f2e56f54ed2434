// Stand-in for Minecraft 1.16.1: TextColor
package net.minecraft;

/**
 * Unlike Minecraft's TextColor, this stub has no equals, so two colors with the same RGB value are
 * not equal.
 */
public final class class_5251 {
    private final int rgb;

    private class_5251(int rgb) {
        this.rgb = rgb;
    }

    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb);
    }
}
