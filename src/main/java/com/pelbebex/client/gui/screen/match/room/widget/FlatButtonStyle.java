/*
 * Draws the shared flat look for buttons and list rows: a dark translucent fill, a white tint
 * whose alpha fades in a straight line from 40 to 0 over 200 ms after the last hovered frame, and
 * an optional 2px white bar along the bottom edge. hoverAlpha holds the only timing state, and
 * both render methods call it once per frame. Each widget therefore needs its own instance, and
 * must draw every frame for the fade to move on.
 */
package com.pelbebex.client.gui.screen.match.room.widget;

import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4587;
import net.minecraft.class_5253;

/**
 * Soft highlight shared by every flat button: a translucent tint that fades out after hover, on top of
 * a flat background.
 */
public class FlatButtonStyle {

    private static final int HOVER_ALPHA = 40;
    private static final long FADE_MS = 200;

    /**
     * Starting at 0 makes the elapsed time on the first unhovered call far larger than FADE_MS, so
     * a widget that was never hovered gets no tint.
     */
    private long lastHoverTime = 0;
    private boolean underline = true;

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    /** Hover-tint alpha for the current frame, 0 when idle. Every hovered frame restarts the fade clock. */
    public int hoverAlpha(boolean hovered) {
        if (hovered) {
            this.lastHoverTime = System.currentTimeMillis();
        }

        long sinceHover = System.currentTimeMillis() - lastHoverTime;
        // Linear fade: 50 ms after the last hover gives (150 / 200) * 40 = 30, at 0 ms it gives
        // the full 40, and from 200 ms on it gives 0.
        return sinceHover < FADE_MS ? (int) ((FADE_MS - sinceHover) / (float) FADE_MS * HOVER_ALPHA) : 0;
    }

    /** Row highlight plus a thin divider above every row but the first. For member-list entries. */
    public void renderRowHighlight(class_4587 matrices, int index, int x, int y, int width, int height, boolean hovered) {
        int highlightAlpha = hoverAlpha(hovered);
        if (highlightAlpha > 0) {
            // The tint reaches 2px past the row on every side, so neighbouring rows' highlights
            // can overlap.
            class_332.method_25294(matrices, x - 2, y - 2, x + width + 2, y + height + 2, class_5253.class_5254.method_27764(highlightAlpha, 255, 255, 255));
        }
        if (index > 0) {
            // One pixel tall, drawn inside the 2px top margin that the highlight also covers.
            class_332.method_25294(matrices, x, y - 2, x + width, y - 1, 0x22FFFFFF);
        }
    }

    /** Paints the button background, the fading hover tint and, if enabled, the underline bar. */
    public void renderBackground(class_4587 matrices, class_339 button) {
        int x = button.field_22760;
        int y = button.field_22761;
        int right = button.field_22760 + button.method_25368();
        int bottom = button.field_22761 + button.method_25364();

        // Active buttons get the darker fill.
        class_332.method_25294(matrices, x, y, right, bottom, button.field_22763 ? 0x66000000 : 0x33000000);

        // An inactive button always passes false, so it never restarts the clock, though a tint
        // left over from an earlier hover still fades out.
        int highlightAlpha = hoverAlpha(button.field_22763 && button.method_25367());
        if (highlightAlpha > 0) {
            class_332.method_25294(matrices, x, y, right, bottom, class_5253.class_5254.method_27764(highlightAlpha, 255, 255, 255));
        }

        if (!underline) return;

        // the bar brightens towards full white with the hover tint, and stays dim while inactive
        int barAlpha = button.field_22763 ? 0x88 + (0xFF - 0x88) * highlightAlpha / HOVER_ALPHA : 0x66;
        class_332.method_25294(matrices, x, bottom - 2, right, bottom, class_5253.class_5254.method_27764(barAlpha, 255, 255, 255));
    }
}
