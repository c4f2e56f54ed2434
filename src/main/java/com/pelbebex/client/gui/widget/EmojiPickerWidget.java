/*
 * Draws a small button at the right edge of a text field that opens a scrollable panel of emoji
 * glyphs above the field, and turns clicks on unlocked glyphs into inserted characters. The owning
 * screen must forward render, tooltip, click and scroll events: render lays out cells lazily on
 * the first frame after opening, while handleClick and handleScroll consume events over the button
 * or panel. Each cell is an int array shared by drawing and hit testing, so both agree on
 * positions. The panel closes whenever the field text changes, the field stops being editable, or
 * the current online match has chat disabled.
 */
package com.pelbebex.client.gui.widget;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.text.Emoji;
import com.pelbebex.client.gui.text.EmojiRegistry;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.mixin.gui.TextFieldWidgetAccessor;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;
import com.pelbebex.queui.gui.screen.QueUIScreen;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.Random;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5253;

import org.lwjgl.glfw.GLFW;

public class EmojiPickerWidget extends class_332 {

    public static final int BUTTON_WIDTH = 14;

    /**
     * Insertion is refused once the glyph form of the field text reaches this many characters.
     */
    private static final int MAX_MESSAGE_LENGTH = 256;
    private static final int CELL_HEIGHT = 12;
    private static final int VISIBLE_ROWS = 4;
    private static final int SCROLLBAR_WIDTH = 3;
    private static final int PANEL_WIDTH = 108;
    private static final int BORDER_COLOR = 0xFFA0A0A0;
    /**
     * Sheet of 9x9 preview tiles, three across and four down (27x36), from which the button shows
     * one of twelve.
     */
    private static final class_2960 PREVIEW_PALETTE = new class_2960("pelbebex", "textures/gui/emojis/sheets/emojis_preview.png");

    /**
     * Shared by all instances and set only while collapse writes the field back, so a nested call
     * to collapse during that write returns at once.
     */
    private static boolean collapsing = false;

    private final class_342 target;
    private final int buttonYOffset;
    /**
     * One entry per laid-out emoji: {char index, x offset inside the panel, absolute row, art
     * width}; cleared on each open so layout runs again on the next render.
     */
    private final List<int[]> cells = Lists.newArrayList();

    private boolean open = false;
    private int scroll = 0;
    private int rows = 0;
    private boolean dragging = false;
    private int previewIndex = 0;
    private boolean hasHoveredOnButton = false;
    /**
     * Field text seen on the previous frame; a mismatch while open closes the panel.
     */
    private String lastText = "";

    public EmojiPickerWidget(class_342 target) {
        this(target, 0);
    }

    public EmojiPickerWidget(class_342 target, int buttonYOffset) {
        this.target = target;
        this.buttonYOffset = buttonYOffset;
    }

    /**
     * Replaces the field text with its glyph form and pulls the cursor back by the number of
     * characters saved. Example: a 10-char text with the cursor at 10 that collapses to 7 chars
     * leaves the cursor at 7. If the conversion changes nothing, the field is left untouched.
     */
    public static void collapse(class_342 field) {
        if (collapsing) return;
        String text = field.method_1882();
        String glyphs = EmojiRegistry.toGlyphs(text);
        if (glyphs.equals(text)) return;
        int cursor = field.method_1881() - (text.length() - glyphs.length());
        collapsing = true;
        field.method_1852(glyphs);
        collapsing = false;
        field.method_1883(cursor);
    }

    /**
     * With no online match the Optional yields false, so only editability decides.
     */
    private boolean isEnabled() {
        return ((TextFieldWidgetAccessor) target).isEditable() && !PelbeBexClient.getOnlineMatch()
                .map(OnlineMatch::isChatDisabled).orElse(false);
    }

    public boolean isOpen() {
        return this.open;
    }

    public void close() {
        this.open = false;
        this.dragging = false;
    }

    // --- geometry ---

    private int getButtonX() {
        // The button sits against the field's right edge, one pixel in.
        return target.field_22760 + target.method_25368() - BUTTON_WIDTH - 1;
    }

    /**
     * The panel is right-aligned with the field and never wider than it.
     */
    private int getPanelWidth() {
        return Math.min(PANEL_WIDTH, target.method_25368());
    }

    private int getPanelLeft() {
        return target.field_22760 + target.method_25368() - getPanelWidth();
    }

    private int getPanelHeight() {
        // Four 12 px rows plus 2 px padding above and below: 52 px.
        return VISIBLE_ROWS * CELL_HEIGHT + 4;
    }

    private int getPanelTop() {
        // The panel opens upwards, ending one pixel above the field's top edge.
        return target.field_22761 - getPanelHeight() - 1;
    }

    private int getTrackX() {
        return getPanelLeft() + getPanelWidth() - SCROLLBAR_WIDTH - 1;
    }

    private int getThumbHeight() {
        // Thumb length scales with the visible share of rows, at least 8 px. With 10 rows: 50 * 4
        // / 10 = 20 px.
        return Math.max(8, (getPanelHeight() - 2) * VISIBLE_ROWS / Math.max(1, rows));
    }

    private int getMaxScroll() {
        // Highest first visible row; 0 when all rows fit.
        return Math.max(0, rows - VISIBLE_ROWS);
    }

    private int getCellY(int row) {
        return getPanelTop() + 2 + row * CELL_HEIGHT;
    }

    private static boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open test: the right and bottom edges count as outside.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public boolean isPanelHovered(double mouseX, double mouseY) {
        return open && this.isInsidePanel(mouseX, mouseY);
    }

    private boolean isInsidePanel(double mouseX, double mouseY) {
        return isInside(mouseX, mouseY, getPanelLeft(), getPanelTop(), getPanelWidth(), getPanelHeight());
    }

    private boolean isInsideButton(double mouseX, double mouseY) {
        return isInside(mouseX, mouseY, getButtonX(), target.field_22761 + 1 + buttonYOffset, BUTTON_WIDTH, target.method_25364() - 2);
    }

    // --- layout / hit testing ---

    private int getArtWidth(class_327 textRenderer, char glyph) {
        // Width measured by the text renderer minus one; place skips glyphs whose result is zero
        // or less.
        return textRenderer.method_1727(String.valueOf(glyph)) - 1;
    }

    private void layout(class_327 textRenderer) {
        this.cells.clear();
        // Leaves 2 px left padding, the scrollbar and its margin: a full 108 px panel gives 108 -
        // 5 - 3 = 100 px.
        int innerWidth = getPanelWidth() - 5 - SCROLLBAR_WIDTH;
        int[] cursor = this.place(textRenderer, EmojiRegistry.EMOJIS, innerWidth, 0, 0);
        // Animated emojis start on a fresh row unless the static group placed nothing, since any
        // placement moves the cursor past 0.
        if (cursor[0] > 0) {
            cursor[0] = 0;
            cursor[1]++;
        }
        cursor = this.place(textRenderer, EmojiRegistry.ANIMATED_EMOJIS, innerWidth, cursor[0], cursor[1]);
        this.rows = cursor[1] + 1;
    }

    /**
     * Flows glyphs left to right with a 3 px gap, wrapping when the glyph plus gap would pass
     * innerWidth, and returns the next free x and row so a second call continues the same line.
     * Example: innerWidth 100, x at 90, art 8: 90 + 8 + 3 = 101 > 100, so the glyph goes to x 0 of
     * the next row.
     */
    private int[] place(class_327 textRenderer, List<Emoji> emojis, int innerWidth, int cursorX, int row) {
        for (Emoji emoji : emojis) {
            int artWidth = getArtWidth(textRenderer, emoji.getChar());
            if (artWidth <= 0) continue;
            if (cursorX + artWidth + 3 > innerWidth) {
                cursorX = 0;
                row++;
            }
            this.cells.add(new int[]{emoji.getCharIndex(), cursorX, row, artWidth});
            cursorX += artWidth + 3;
        }
        return new int[]{cursorX, row};
    }

    /**
     * Uses the same cell rectangles as renderPanel (art width plus 2) and only visible rows;
     * locked emojis are still returned, and null means no cell.
     */
    private Emoji getEmojiAt(double mouseX, double mouseY) {
        for (int[] cell : this.cells) {
            int row = cell[2] - this.scroll;
            if (row < 0 || row >= VISIBLE_ROWS) continue;
            if (isInside(mouseX, mouseY, getPanelLeft() + 2 + cell[1], getCellY(row), cell[3] + 2, CELL_HEIGHT)) {
                return EmojiRegistry.byChar((char) cell[0]);
            }
        }
        return null;
    }

    /**
     * Keeps the thumb centre under the pointer: the offset along the track over the free travel,
     * scaled to maxScroll, rounded and clamped. Example: 10 rows give maxScroll 6, thumb 20 and
     * travel 30; a pointer 25 px below the track top gives offset 15 and scroll round(15 / 30 * 6)
     * = 3.
     */
    private void setScrollFromMouse(double mouseY) {
        int maxScroll = getMaxScroll();
        if (maxScroll == 0) {
            this.scroll = 0;
            return;
        }
        int thumbHeight = getThumbHeight();
        double travel = getPanelHeight() - 2 - thumbHeight;
        if (travel <= 0) {
            this.scroll = 0;
            return;
        }
        double offset = mouseY - (getPanelTop() + 1) - thumbHeight / 2d;
        this.scroll = class_3532.method_15340((int) Math.round(offset / travel * maxScroll), 0, maxScroll);
    }

    private static boolean isLeftMouseDown() {
        class_310 client = class_310.method_1551();
        // Polls the left button directly, since the widget has no release handler; false while no
        // window exists.
        return client.method_22683() != null && GLFW.glfwGetMouseButton(client.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
    }

    /**
     * The side strips skip the corner pixels already covered by the top and bottom strips.
     */
    private void drawOutline(class_4587 matrices, int x, int y, int width, int height, int color) {
        method_25294(matrices, x, y, x + width, y + 1, color);
        method_25294(matrices, x, y + height - 1, x + width, y + height, color);
        method_25294(matrices, x, y + 1, x + 1, y + height - 1, color);
        method_25294(matrices, x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    // --- tooltip ---

    public void renderTooltip(class_4587 matrices, class_437 screen, int mouseX, int mouseY) {
        // Shows the emoji's token, plus a red line keyed on the required role when it is locked.
        if (!open || screen == null) return;
        Emoji emoji = this.getEmojiAt(mouseX, mouseY);
        if (emoji == null) return;
        List<class_2561> lines = Lists.newArrayList(new class_2585(emoji.getToken()));
        if (!EmojiRegistry.isUnlocked(emoji)) {
            lines.add(new class_2588("projectelo.tooltip.emoji_locked." + emoji.getRequiredRole()).method_27692(class_124.field_1061));
        }
        // QueUI screens get an overlay; other screens draw the lines themselves.
        if (screen instanceof QueUIScreen) {
            ((QueUIScreen) screen).addOverlay(new TooltipOverlay.Builder().setTexts(lines).build((QueUIScreen) screen));
        } else {
            screen.method_25417(matrices, lines, mouseX, mouseY);
        }
    }

    public void render(class_4587 matrices, class_327 textRenderer, int mouseX, int mouseY) {
        RenderSystem.color4f(1, 1, 1, 1);
        matrices.method_22903();
        matrices.method_22904(0, 0, 250);
        this.renderPanel(matrices, textRenderer, mouseX, mouseY);
        matrices.method_22909();
    }

    private void renderPanel(class_4587 matrices, class_327 textRenderer, int mouseX, int mouseY) {
        int artWidth = 9;
        // The 9 px tile is centred in the 14 px button and in the field's height, shifted by
        // buttonYOffset.
        int glyphX = getButtonX() + (BUTTON_WIDTH - artWidth) / 2;
        int artY = target.field_22761 + (target.method_25364() - 9) / 2 + this.buttonYOffset;

        boolean enabled = this.isEnabled();
        if (!enabled) this.open = false;
        // lastText is refreshed every frame, and handleClick updates it after its own insertions
        // so those don't close the panel.
        if (open && !target.method_1882().equals(this.lastText)) this.close();
        this.lastText = target.method_1882();

        // Previous frame's hover state, compared below to catch the frame the hover starts.
        boolean hoveredOnButton = this.hasHoveredOnButton;
        if (enabled && (this.open || this.isInsideButton(mouseX, mouseY))) {
            this.drawOutline(matrices, glyphX - 1, artY - 1, artWidth + 2, 11, 0xFFFFFFFF);
            this.hasHoveredOnButton = true;
        } else {
            this.hasHoveredOnButton = false;
        }
        // A new preview is picked only when hover or open begins, so the icon holds steady
        // meanwhile. Index 7 maps to column 7 % 3 = 1 and row 7 / 3 = 2, so u 9 and v 18.
        if (this.hasHoveredOnButton && !hoveredOnButton) this.previewIndex = new Random().nextInt(12);

        class_310 client = class_310.method_1551();
        client.method_1531().method_22813(PREVIEW_PALETTE);
        if (!enabled) {
            // Halves the brightness of the preview while disabled.
            RenderSystem.color4f(0.5F, 0.5F, 0.5F, 1F);
        }
        method_25290(matrices, glyphX, artY, (this.previewIndex % 3) * 9, (this.previewIndex / 3) * 9, artWidth, 9,
                27, 36);
        RenderSystem.color4f(1, 1, 1, 1);

        if (!open) return;

        // Cells are cleared when the panel opens and rebuilt here, where a text renderer is at
        // hand.
        if (this.cells.isEmpty()) this.layout(textRenderer);

        // A drag lasts only while button 0 is held; release is noticed here by polling.
        if (this.dragging) {
            if (isLeftMouseDown()) {
                this.setScrollFromMouse(mouseY);
            } else {
                this.dragging = false;
            }
        }

        int top = this.getPanelTop();
        int left = this.getPanelLeft();
        int right = left + this.getPanelWidth();
        int bottom = top + this.getPanelHeight();

        // panel background + border
        method_25294(matrices, left, top - 1, right, bottom + 1, BORDER_COLOR);
        // The border rectangle reaches one pixel above and below the panel, and the black fill
        // leaves a 1 px frame of it at the sides.
        method_25294(matrices, left + 1, top, right - 1, bottom, class_5253.class_5254.method_27764(255, 0, 0, 0));

        // scroll bar (only when it scrolls)
        if (this.rows > VISIBLE_ROWS) {
            int trackX = getTrackX();
            int trackHeight = getPanelHeight() - 2;
            method_25294(matrices, trackX, top + 1, trackX + SCROLLBAR_WIDTH, bottom - 1, class_5253.class_5254.method_27764(90, 255, 255, 255));
            int thumbHeight = getThumbHeight();
            // This block runs only when rows exceed VISIBLE_ROWS, so maxScroll is at least 1.
            // Example: track 50, thumb 20, scroll 3 of 6 gives 30 * 3 / 6 = 15 px below the track
            // top.
            int thumbY = top + 1 + (trackHeight - thumbHeight) * this.scroll / this.getMaxScroll();
            method_25294(matrices, trackX, thumbY, trackX + SCROLLBAR_WIDTH, thumbY + thumbHeight, class_5253.class_5254.method_27764(220, 255, 255, 255));
        }

        for (int[] cell : this.cells) {
            int row = cell[2] - this.scroll;
            if (row < 0 || row >= VISIBLE_ROWS) continue;
            int cellX = getPanelLeft() + 2 + cell[1];
            int cellY = getCellY(row);
            // Lock state is read every frame, so it follows EmojiRegistry without a new layout.
            boolean unlocked = EmojiRegistry.isUnlocked(EmojiRegistry.byChar((char) cell[0]));

            // Only unlocked cells get a hover outline; locked ones are drawn dark grey.
            if (unlocked && isInside(mouseX, mouseY, cellX, cellY, cell[3] + 2, CELL_HEIGHT)) {
                this.drawOutline(matrices, cellX, cellY, cell[3] + 2, 11, 0xFFFFFFFF);
            }

            textRenderer.method_1729(matrices, String.valueOf((char) cell[0]), cellX + 1,
                    cellY + 2, unlocked ? 0xFFFFFF : 0x505050);
        }
    }

    /**
     * Returns true when the event is consumed. The button toggle comes first so it works while
     * closed; a click outside the open panel closes it and passes on; any click inside the panel
     * is consumed even if it hits nothing.
     */
    public boolean handleClick(double mouseX, double mouseY, int button) {
        if (!this.isEnabled()) {
            this.close();
            return false;
        }
        if (button == 0 && this.isInsideButton(mouseX, mouseY)) {
            this.open = !this.open;
            this.scroll = 0;
            this.dragging = false;
            // Clearing on open forces a fresh layout on the next render, picking up any change in
            // field width.
            if (this.open) this.cells.clear();
            this.lastText = this.target.method_1882();
            this.target.method_1876(true);
            ClientUtils.playSound(class_3417.field_15015, 1, 0.25F);
            return true;
        }
        if (!this.open) return false;
        if (!this.isInsidePanel(mouseX, mouseY)) {
            this.close();
            return false;
        }
        // The track hit area is one pixel wider on each side of the 3 px bar.
        if (button == 0 && this.getMaxScroll() > 0 && isInside(mouseX, mouseY, getTrackX() - 1, getPanelTop(), SCROLLBAR_WIDTH + 2, getPanelHeight())) {
            this.dragging = true;
            this.setScrollFromMouse(mouseY);
            return true;
        }
        Emoji emoji = this.getEmojiAt(mouseX, mouseY);
        // Needs button 0, an unlocked emoji, and a glyph form of the current text below 256
        // characters.
        if (emoji != null && button == 0 && EmojiRegistry.isUnlocked(emoji)
                && EmojiRegistry.toGlyphs(this.target.method_1882()).length() < MAX_MESSAGE_LENGTH) {
            this.target.method_1867(String.valueOf(emoji.getChar()));
            // Recording the new text here stops the next render from seeing a change and closing
            // the panel.
            this.lastText = this.target.method_1882();
            ClientUtils.playSound(class_3417.field_15015, 1, 0.25F);
        }
        return true;
    }

    public boolean handleScroll(double mouseX, double mouseY, double amount) {
        if (open && this.isInsidePanel(mouseX, mouseY)) {
            // Moves one row per event against the sign of amount, whatever its size, clamped to
            // 0..maxScroll.
            this.scroll = class_3532.method_15340(this.scroll - (int) Math.signum(amount), 0, this.getMaxScroll());
            return true;
        }
        return false;
    }
}
