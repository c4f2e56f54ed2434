// Stand-in for Minecraft 1.16.1: Window
package net.minecraft;

public final class class_1041 {
    private final int width;
    private final int height;
    private final double scaleFactor;

    public class_1041(int width, int height, double scaleFactor) {
        this.width = width;
        this.height = height;
        this.scaleFactor = scaleFactor;
    }

    /** There is no GLFW window: a non-null handle that GLFW, never initialised, answers with its defaults. */
    public long method_4490() {
        return 1L;
    }

    public int method_4506() {
        return this.height;
    }

    public double method_4495() {
        return this.scaleFactor;
    }

    public int method_4486() {
        return (int) Math.ceil(this.width / this.scaleFactor);
    }

    public int method_4502() {
        return (int) Math.ceil(this.height / this.scaleFactor);
    }
}
