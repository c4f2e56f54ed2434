/*
 * Text drawing helpers. renderScrollText draws a text that fits its width as it is; a wider one is
 * clipped to the width and slides back and forth so every part of it comes into view.
 */
package com.pelbebex.queui.utils;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;

public final class TextUtils {

    /**
     * Pixels the text slides per second at speed 1.
     */
    private static final double PIXELS_PER_SECOND = 20.0D;

    private TextUtils() {
    }

    /**
     * @param color ARGB colour
     * @param scale size of the text; maxWidth is in unscaled pixels
     * @param speed sliding speed, 1 being PIXELS_PER_SECOND
     */
    public static void renderScrollText(class_4587 matrices, class_2561 text, int x, int y, int color, float scale, int maxWidth, double speed) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        int textWidth = (int) Math.ceil(textRenderer.method_27525(text) * scale);
        int overflow = textWidth - maxWidth;

        double offset = 0.0D;
        if (overflow > 0) {
            // A triangle wave: out over the overflow, then back, at a constant speed.
            double travelled = class_156.method_658() / 1000.0D * PIXELS_PER_SECOND * speed % (overflow * 2.0D);
            offset = travelled < overflow ? travelled : overflow * 2.0D - travelled;
            ScissorStack.push(matrices, x, y - 1, maxWidth, (int) Math.ceil(10 * scale));
        }

        matrices.method_22903();
        matrices.method_22904(x - offset, y, 0.0D);
        matrices.method_22905(scale, scale, 1.0F);
        textRenderer.method_27517(matrices, text, 0.0F, 0.0F, color);
        matrices.method_22909();

        if (overflow > 0) ScissorStack.pop();
    }
}
