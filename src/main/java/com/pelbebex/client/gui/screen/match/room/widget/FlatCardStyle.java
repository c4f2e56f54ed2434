/*
 * Paints a flat card frame as layered fills: the body, then a darker header band when asked, then
 * an opaque white line on top.
 */
package com.pelbebex.client.gui.screen.match.room.widget;

import net.minecraft.class_332;
import net.minecraft.class_4587;

public class FlatCardStyle {

    public static final int HEADER_HEIGHT = 14;

    /** The card surface: body fill, optional darker header strip and the accent top line. */
    public static void renderFrame(class_4587 matrices, int x, int y, int width, int height, boolean header) {
        class_332.method_25294(matrices, x, y, x + width, y + height, 0x66000000);

        if (header) {
            // Drawn over the body fill, so the two translucent layers make the header band darker
            // than the body.
            class_332.method_25294(matrices, x, y, x + width, y + HEADER_HEIGHT, 0x66000000);
        }

        // Drawn last, so this 2px line covers the top of the header.
        class_332.method_25294(matrices, x, y, x + width, y + 2, 0xFFFFFFFF);
    }
}
