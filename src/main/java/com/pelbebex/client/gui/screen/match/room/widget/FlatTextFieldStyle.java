/*
 * Draws a text field in the flat style: a dark fill, a hover tint from FlatButtonStyle, and a 1px
 * border. It then lets the caller's drawText callback draw the text inside the border. While the
 * callback runs, the field's position and width are moved inward and its own frame is turned off.
 * Both are put back immediately afterwards.
 */
package com.pelbebex.client.gui.screen.match.room.widget;

import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4587;
import net.minecraft.class_5253;

/**
 * Flat bordered text field: a tinted fill with a 1px border, brighter when focused. The hover tint
 * reuses {@link FlatButtonStyle}'s fade clock.
 */
public class FlatTextFieldStyle {

    /**
     * Used only for its fade clock, so each text field style has its own hover state.
     */
    private final FlatButtonStyle hover = new FlatButtonStyle();

    public void render(class_342 field, class_4587 matrices, Runnable drawText) {
        // Nothing is drawn when method_1885 is false, including the text callback.
        if (!field.method_1885()) return;

        int x = field.field_22760;
        int y = field.field_22761;
        int width = field.method_25368();
        int height = field.method_25364();
        boolean focused = field.method_25370();

        class_332.method_25294(matrices, x, y, x + width, y + height, focused ? 0x99000000 : 0x66000000);

        // hover tint only matters on idle, focus already implies attention
        int highlightAlpha = this.hover.hoverAlpha(field.method_25367() && !focused);
        if (highlightAlpha > 0) {
            class_332.method_25294(matrices, x, y, x + width, y + height, class_5253.class_5254.method_27764(highlightAlpha, 255, 255, 255));
        }

        // 1px border, white when focused and grey otherwise
        int border = focused ? 0xFFFFFFFF : 0xFF707070;
        // The top and bottom strips span the full width. The side strips stop 1px short at each
        // end so they do not overlap the corners.
        class_332.method_25294(matrices, x, y, x + width, y + 1, border);
        class_332.method_25294(matrices, x, y + height - 1, x + width, y + height, border);
        class_332.method_25294(matrices, x, y + 1, x + 1, y + height - 1, border);
        class_332.method_25294(matrices, x + width - 1, y + 1, x + width, y + height - 1, border);

        // draw the text inset and without the vanilla frame, then restore the field's bounds
        field.method_1858(false);
        // A 4px inset on the left, paired with width - 8, leaves 4px of padding on each side.
        field.field_22760 = x + 4;
        // Centres an 8px-tall line of text: a field 20 tall puts the text at y + 6.
        field.field_22761 = y + (height - 8) / 2;
        field.method_25358(width - 8);
        drawText.run();
        // Restores the exact values saved above. Otherwise the next frame would start from the
        // moved position and the field would drift 4px further each frame.
        field.field_22760 = x;
        field.field_22761 = y;
        field.method_25358(width);
        field.method_1858(true);
    }
}
