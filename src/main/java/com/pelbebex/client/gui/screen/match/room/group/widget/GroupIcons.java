/*
 * Draws the small group-room icons through static calls. Play and stop are filled rectangles, the
 * cross is an 8x8 cell cut from the shared GUI texture, and the pencil is a single text glyph. The
 * colour helpers turn active and hover flags into opaque ARGB values for the icons.
 */
package com.pelbebex.client.gui.screen.match.room.group.widget;

import com.pelbebex.client.utils.TextureUtils;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * Small icons drawn for the group room widgets: filled shapes, a sprite from
 * the GUI sheet, and a text glyph.
 */
public final class GroupIcons {

    private GroupIcons() {}

    /**
     * Each column is one pixel wide and loses a pixel top and bottom as i grows, so the shape is a
     * right-pointing triangle size+1 wide. With size 3 at (6,6), column x=5 spans y 3..10 and
     * column x=8 covers only y 6..7.
     */
    public static void play(class_4587 matrices, int cx, int cy, int size, int color) {
        // One-pixel columns shrinking towards the right form a triangle
        for (int i = 0; i <= size; i++) {
            class_332.method_25294(matrices, cx - size / 2 + i, cy - size + i,
                    cx - size / 2 + i + 1, cy + size + 1 - i, color);
        }
    }

    /**
     * The square spans cx-size to cx+size on both axes, so size 3 gives a 6x6 block centred on the
     * point.
     */
    public static void stop(class_4587 matrices, int cx, int cy, int size, int color) {
        class_332.method_25294(matrices, cx - size, cy - size, cx + size, cy + size, color);
    }

    /**
     * The texture must be bound before the blit, which samples u 64 (bright) or 72 from a 128x128
     * sheet.
     */
    public static void cross(class_4587 matrices, int x, int y, boolean bright) {
        class_310.method_1551().method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);
        class_332.method_25293(matrices, x, y, 8, 8,
                bright ? 64.0F : 72.0F, 0.0F, 8, 8, 128, 128);
    }

    public static void pencil(class_4587 matrices, int x, int y, int color) {
        class_310.method_1551().field_1772.method_1720(matrices, "\u270e", x, y, color);
    }

    /**
     * An inactive button is grey whatever its hover state, so a disabled control never lights up.
     */
    public static int playColor(boolean active, boolean hovered) {
        if (!active) return 0xFF555555;
        return hovered ? 0xFFAAFFAA : 0xFF55FF55;
    }

    public static int pencilColor(boolean active, boolean hovered) {
        if (!active) return 0xFF555555;
        return hovered ? 0xFFFFFF55 : 0xFFAAAAAA;
    }

    public static int stopColor(boolean hovered) {
        return hovered ? 0xFFFF9999 : 0xFFFF5555;
    }
}
