// Stand-in for Minecraft 1.16.1: DrawableHelper (fills and textures draw nothing; text goes through the text renderer)
package net.minecraft;

public abstract class class_332 {
    public static void method_25294(class_4587 matrices, int x1, int y1, int x2, int y2, int color) {
    }

    public static void method_25290(class_4587 matrices, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    }

    public static void method_25293(class_4587 matrices, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
    }

    public static void method_25298(class_4587 matrices, int x, int y, int z, int width, int height, class_1058 sprite) {
    }

    public void method_27534(class_4587 matrices, class_327 textRenderer, class_5348 text, int centerX, int y, int color) {
        textRenderer.method_27517(matrices, text, centerX - textRenderer.method_27525(text) / 2, y, color);
    }

    public void method_27535(class_4587 matrices, class_327 textRenderer, class_5348 text, int x, int y, int color) {
        textRenderer.method_27517(matrices, text, x, y, color);
    }
}
