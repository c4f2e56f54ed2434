/*
 * Lays out a card as a downward cursor. The constructor registers the frame and title, and each
 * row, stacked or area call places its content at the current y and then moves y down, so content
 * appears in call order. Drawing happens later through lambdas registered on the LayoutPanel,
 * which read fields at render time; this is how the frame picks up the height that finish sets
 * afterwards. A divider goes above every piece except the first, decided by comparing y with the
 * start of the content.
 */
package com.pelbebex.client.gui.screen.match.room.settings;

import com.pelbebex.client.gui.screen.match.room.widget.FlatButtonStyle;
import com.pelbebex.client.gui.screen.match.room.widget.FlatCardStyle;

import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_5253;

import org.jetbrains.annotations.Nullable;

/**
 * A panel of stacked setting rows, optionally with a header. Everything is
 * absolutely positioned inside a {@link LayoutPanel}: one row is label +
 * control, one stacked row puts the field on its own line below the label.
 *
 * Call {@link #finish()} when done to size the card background.
 */
class SettingsCard {
    static final int HEADER_HEIGHT = 14;
    static final int ROW_HEIGHT = 22;
    static final int PADDING = 6;

    private final LayoutPanel panel;
    private final int x;
    private final int width;
    private final int startY;
    /**
     * 14 with a title, 2 without. Content starts at startY + headerHeight, and that is how the
     * first piece is detected for dividers.
     */
    private final int headerHeight;
    /**
     * Next free Y on the card, moved down by every row, stacked and area call.
     */
    private int y;
    /**
     * Stays 0 until finish. The frame lambda reads this field on every render, so before finish it
     * draws with height 0.
     */
    private int height = 0;

    SettingsCard(LayoutPanel panel, int x, int y, int width, @Nullable class_2561 title) {
        // The cast picks the Supplier overload. A bare null would match both constructors and not
        // compile.
        this(panel, x, y, width, title == null ? (Supplier<class_2561>) null : () -> title);
    }

    /** The header text is supplied on each render so it can change; null means no header. */
    SettingsCard(LayoutPanel panel, int x, int y, int width, @Nullable Supplier<class_2561> title) {
        this.panel = panel;
        this.x = x;
        this.width = width;
        this.startY = y;
        // Cards without a title only keep a small top margin.
        this.headerHeight = title == null ? 2 : HEADER_HEIGHT;
        // With y = 40 and a title, the first row starts at 54.
        this.y = y + headerHeight;

        panel.background((matrices, mouseX, mouseY, delta) -> FlatCardStyle.renderFrame(matrices, this.x, this.startY, this.width, this.height, title != null));
        if (title != null) {
            panel.label(title, this.x + PADDING, this.startY + 4, this.width - PADDING * 2);
        }
    }

    /** Renders {@code label} with {@code control} right aligned on the same line. */
    void row(class_2561 label, class_339 control, @Nullable Supplier<? extends class_2561> tooltip) {
        this.row(() -> label, control, tooltip);
    }

    /**
     * @param tooltip Covers the whole row, so hovering anywhere over it
     *                shows the explanation.
     */
    void row(Supplier<class_2561> label, class_339 control, @Nullable Supplier<? extends class_2561> tooltip) {
        this.rowBackground(this.y, ROW_HEIGHT);
        // Right-aligns the control against the padding. Card x 10, width 340 and a 40-wide control
        // give x = 304.
        control.field_22760 = this.x + this.width - PADDING - control.method_25368();
        control.field_22761 = this.y + 1;
        this.panel.add(control);
        // The label width leaves padding on the left, between label and control, and on the right:
        // width - 18 - control width.
        this.panel.label(label, this.x + PADDING, this.y + 7, this.width - PADDING * 3 - control.method_25368());
        if (tooltip != null) {
            this.panel.tooltip(this.x, this.y, this.width, ROW_HEIGHT, tooltip);
        }
        // Every row is exactly ROW_HEIGHT tall, whatever size the control has.
        this.y += ROW_HEIGHT;
    }

    /**
     * Renders {@code label} with {@code field} on its own line below the
     * label, with an optional note line in between.
     *
     * @param tooltip Covers the whole row, so hovering anywhere over it,
     *                the label included, shows the explanation.
     */
    void stacked(class_2561 label, class_342 field, Supplier<? extends class_2561> tooltip, @Nullable class_2561 note) {
        // 22 * 2 - 8 = 36 pixels, or 46 with a note line.
        int rowHeight = ROW_HEIGHT * 2 - 8 + (note == null ? 0 : 10);
        this.rowBackground(this.y, rowHeight);
        // Label and note up top, field aligned with the bottom edge.
        this.panel.label(() -> label, this.x + PADDING, this.y + 4, this.width - PADDING * 2);
        if (note != null) {
            this.panel.label(() -> note, this.x + PADDING, this.y + 14, this.width - PADDING * 2);
        }
        field.field_22760 = this.x + PADDING;
        // The field's top sits 23 pixels above the row's bottom. A 36-pixel row puts it at y + 13,
        // and with a note at y + 23, below the note.
        field.field_22761 = this.y + rowHeight - 23;
        this.panel.add(field);
        this.panel.tooltip(this.x, this.y, this.width, rowHeight, tooltip);
        this.y += rowHeight;
    }

    /** Leaves {@code areaHeight} of empty space and returns the Y it starts at. */
    int area(int areaHeight) {
        int areaY = this.y;
        // Uses the same first-content test as rowBackground, so areas and rows share one divider
        // rule.
        boolean divider = this.y > this.startY + this.headerHeight;
        if (divider) {
            // Divider above the area unless it is the first content of the card.
            this.panel.background((matrices, mouseX, mouseY, delta) ->
                    class_332.method_25294(matrices, this.x + PADDING, areaY, this.x + this.width - PADDING, areaY + 1, 0x22FFFFFF));
        }
        this.y += areaHeight;
        return areaY;
    }

    int getX() {
        return this.x;
    }

    int getWidth() {
        return this.width;
    }

    /**
     * Hover highlight for a row, faded with {@link FlatButtonStyle}, plus a
     * divider above every row but the first.
     */
    private void rowBackground(int rowY, int rowHeight) {
        // One style instance per row, created at registration and reused on every render of that
        // row.
        FlatButtonStyle style = new FlatButtonStyle();
        // Decided now, at registration: inside the lambda this.y would already be the card's final
        // cursor.
        boolean divider = this.y > this.startY + this.headerHeight;
        this.panel.background((matrices, mouseX, mouseY, delta) -> {
            // Half-open bounds, so the bottom edge of one row counts as the top of the next and
            // never as both.
            boolean hovered = this.x <= mouseX && this.x + this.width > mouseX
                    && rowY <= mouseY && rowY + rowHeight > mouseY;
            int alpha = style.hoverAlpha(hovered);
            if (alpha > 0) {
                class_332.method_25294(matrices, this.x, rowY, this.x + this.width, rowY + rowHeight, class_5253.class_5254.method_27764(alpha, 255, 255, 255));
            }
            if (divider) {
                class_332.method_25294(matrices, this.x + PADDING, rowY, this.x + this.width - PADDING, rowY + 1, 0x22FFFFFF);
            }
        });
    }

    /** Sizes the card background and returns the Y where the card ends. */
    int finish() {
        // Adds a 3-pixel bottom margin. With startY 40 and y 120, height is 83 and the card ends
        // at 123.
        this.height = this.y - this.startY + 3;
        return this.startY + this.height;
    }
}
