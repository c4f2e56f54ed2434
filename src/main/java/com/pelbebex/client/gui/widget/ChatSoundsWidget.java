/*
 * Adds a small arrow button inside the right end of a text field that opens a two-row panel above
 * it for switching the everyone and personal mention sounds in ChatMentions. Every position is
 * recomputed from the field on each call, so moving or resizing the field needs no update here.
 * The owner must call render every frame and pass mouse clicks to handleClick. Two pieces of state
 * are shared by both paths: open, and lastText, a snapshot of the field text. Typing, disabling
 * the field or a chat-disabled match, or clicking outside the panel all close it.
 */
package com.pelbebex.client.gui.widget;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.text.ChatMentions;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.mixin.gui.TextFieldWidgetAccessor;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.queui.utils.TextUtils;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_5253;

public class ChatSoundsWidget extends class_332 {

    /**
     * Public so callers can reserve room for the button in the field.
     */
    public static final int BUTTON_WIDTH = 12;

    private static final int ROWS = 2;
    private static final int ROW_HEIGHT = 12;
    private static final int PANEL_PADDING = 4;
    private static final int BORDER_COLOR = 0xFFA0A0A0;
    private static final int ICON_SIZE = 9;
    private static final int ARROW_COLOR = 0xFF919191;
    private static final int ARROW_DISABLED_COLOR = 0xFF484848;
    /**
     * Rows of the arrow triangle; row i is 2i+1 px wide, so 4 rows give widths 1, 3, 5 and 7.
     */
    private static final int ARROW_ROWS = 4;

    private final class_342 target;
    private final int buttonYOffset;

    private boolean open = false;
    /**
     * Text seen on the last frame or button click; any change closes the panel.
     */
    private String lastText = "";

    public ChatSoundsWidget(class_342 target) {
        this(target, 0);
    }

    public ChatSoundsWidget(class_342 target, int buttonYOffset) {
        this.target = target;
        this.buttonYOffset = buttonYOffset;
    }

    /**
     * Disabled when the field cannot be edited or the current match has chat turned off; with no
     * current match only editability counts.
     */
    private boolean isEnabled() {
        return ((TextFieldWidgetAccessor) this.target).isEditable()
                && !PelbeBexClient.getOnlineMatch().map(OnlineMatch::isChatDisabled).orElse(false);
    }

    public boolean isOpen() {
        return this.open;
    }

    public void close() {
        this.open = false;
    }

    private int getButtonX() {
        // Sits 14 px plus its own width plus 1 in from the field's right edge; a field at x=10,
        // width 200 gives x=183.
        return this.target.field_22760 + this.target.method_25368() - 14 - BUTTON_WIDTH - 1;
    }

    private int getPanelWidth(class_327 textRenderer) {
        int stateWidth = Math.max(
                textRenderer.method_27525(RankedScreenTexts.ON.text()),
                textRenderer.method_27525(RankedScreenTexts.OFF.text())
        );
        int widest = 0;

        for (int row = 0; row < ROWS; row++) {
            // Each row needs its label, the wider of the ON/OFF texts and a 10 px gap; a label of
            // 80 and state of 15 give 105.
            widest = Math.max(widest, textRenderer.method_27525(this.getLabel(row)) + stateWidth + 10);
        }

        // Adds 8 px of margin and keeps the result between 60 and the field width, so the 105
        // example becomes 113.
        return class_3532.method_15340(widest + 8, 60, this.target.method_25368());
    }

    private int getPanelLeft(class_327 textRenderer) {
        // Right-aligns the panel with the field's right edge.
        return this.target.field_22760 + this.target.method_25368() - getPanelWidth(textRenderer);
    }

    private int getPanelHeight() {
        // Two 12 px rows plus 2 px, so 26.
        return ROWS * ROW_HEIGHT + 2;
    }

    private int getPanelTop() {
        // Places the panel 1 px above the field; with the field at y=100 the top is 73, and rows
        // start at 74 and 86.
        return this.target.field_22761 - getPanelHeight() - 1;
    }

    private int getRowY(int row) {
        return getPanelTop() + 1 + row * ROW_HEIGHT;
    }

    private class_2561 getLabel(int row) {
        // Only row 0 maps to the everyone setting; any other index is treated as the personal one,
        // and getState and toggle follow the same rule.
        return new class_2588(row == 0 ? "projectelo.text.mention_sound_everyone" : "projectelo.text.mention_sound_personal");
    }

    private boolean getState(int row) {
        return row == 0 ? ChatMentions.isEveryoneSoundEnabled() : ChatMentions.isPersonalSoundEnabled();
    }

    private class_2561 getStateText(int row) {
        return this.getState(row) ? RankedScreenTexts.ON.text() : RankedScreenTexts.OFF.text();
    }

    private void toggle(int row) {
        if (row == 0) {
            ChatMentions.setEveryoneSoundEnabled(!ChatMentions.isEveryoneSoundEnabled());
        } else {
            ChatMentions.setPersonalSoundEnabled(!ChatMentions.isPersonalSoundEnabled());
        }
    }

    private static boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open bounds: the right and bottom edges are outside.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private boolean isInsideButton(double mouseX, double mouseY) {
        // The hit area is the field height minus 2, starting 1 px below the field top and moved by
        // buttonYOffset.
        return isInside(mouseX, mouseY, this.getButtonX(), this.target.field_22761 + 1 + this.buttonYOffset, BUTTON_WIDTH, this.target.method_25364() - 2);
    }

    public boolean isPanelHovered(double mouseX, double mouseY) {
        if (!this.open) return false;
        class_327 textRenderer = class_310.method_1551().field_1772;
        return isInside(mouseX, mouseY, this.getPanelLeft(textRenderer), this.getPanelTop(), this.getPanelWidth(textRenderer), this.getPanelHeight());
    }

    public boolean handleClick(double mouseX, double mouseY, int button) {
        // Only button 0 is handled; other buttons return false and never change the panel.
        if (button != 0) return false;

        if (!this.isEnabled()) {
            // Returning false lets the click reach other widgets.
            this.close();
            return false;
        }

        if (this.isInsideButton(mouseX, mouseY)) {
            this.open = !this.open;
            // Snapshots the text so the next render does not see a change and close the panel at
            // once.
            this.lastText = this.target.method_1882();
            ClientUtils.playSound(class_3417.field_15015, 1f, 0.25f);
            return true;
        }

        if (!this.open) {
            return false;
        }

        class_327 textRenderer = class_310.method_1551().field_1772;
        int left = this.getPanelLeft(textRenderer);
        int width = getPanelWidth(textRenderer);

        for (int row = 0; row < ROWS; row++) {
            if (isInside(mouseX, mouseY, left, getRowY(row), width, ROW_HEIGHT)) {
                this.toggle(row);
                ClientUtils.playSound(class_3417.field_15015, 1f, 0.25f);
                return true;
            }
        }

        // A click outside the button and rows closes the panel but still returns false, so the
        // click also reaches whatever lies under it.
        this.close();
        return false;
    }

    public void render(class_4587 matrices, class_327 textRenderer, int mouseX, int mouseY) {
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
        matrices.method_22903();
        // Raises drawing by 250 on the z axis so the panel covers widgets drawn earlier; the
        // push/pop pair restores the matrix.
        matrices.method_22904(0.0D, 0.0D, 250.0D);
        this.renderPanel(matrices, textRenderer, mouseX, mouseY);
        matrices.method_22909();
    }

    private void renderPanel(class_4587 matrices, class_327 textRenderer, int mouseX, int mouseY) {
        int iconX = this.getButtonX() + 1;
        int iconY = this.target.field_22761 + (this.target.method_25364() - ICON_SIZE) / 2 + this.buttonYOffset;
        boolean enabled = this.isEnabled();

        if (!enabled) this.open = false;
        // Any edit to the field since the last frame closes the open panel; lastText is then
        // refreshed every frame.
        if (this.open && !this.target.method_1882().equals(this.lastText))
            this.close();
        this.lastText = this.target.method_1882();

        // The outline only shows while enabled, and when open or hovered.
        if (enabled && (this.open || this.isInsideButton(mouseX, mouseY)))
            this.drawOutline(matrices, iconX - 1, iconY - 1, ICON_SIZE + 2, ICON_SIZE + 2, 0xFFFFFFFF);

        int arrowColor = enabled ? ARROW_COLOR : ARROW_DISABLED_COLOR;
        int arrowTop = iconY + 2;
        int arrowMid = iconX + 4;
        for (int i = 0; i < ARROW_ROWS; i++)
            class_332.method_25294(matrices, arrowMid - i, arrowTop + i, arrowMid + i + 1, arrowTop + i + 1, arrowColor);

        if (!this.open) return;

        int left = this.getPanelLeft(textRenderer);
        int width = this.getPanelWidth(textRenderer);
        int top = this.getPanelTop();
        int bottom = top + this.getPanelHeight();

        // The border fill is one row taller at the top and bottom than the panel, and the inner
        // fill leaves one column at each side, giving a 1 px frame.
        class_332.method_25294(matrices, left, top - 1, left + width, bottom + 1, BORDER_COLOR);
        class_332.method_25294(matrices, left + 1, top, left + width - 1, bottom, class_5253.class_5254.method_27764(255, 0, 0, 0));

        for (int row = 0; row < ROWS; row++) {
            int rowY = this.getRowY(row);
            if (isInside(mouseX, mouseY, left, rowY, width, ROW_HEIGHT))
                class_332.method_25294(matrices, left, rowY, left + width, rowY + ROW_HEIGHT, 0x33FFFFFF);

            class_2561 label = this.getLabel(row);
            class_2561 state = this.getStateText(row);
            int textY = rowY + 2;

            // The label may scroll within the width left after the right-aligned state text, 4 px
            // margins and a 2 px gap; with width 113 and state 15 that is 88 px.
            TextUtils.renderScrollText(matrices, label, left + PANEL_PADDING, textY, 0xFFFFFFFF, 1, width - 8 - textRenderer.method_27525(state) - 2, 0.6);
            textRenderer.method_27517(
                    matrices,
                    state,
                    left + width - PANEL_PADDING - textRenderer.method_27525(state),
                    textY,
                    this.getState(row) ? 0x55FF55 : 0xFF5555
            );
        }
    }

    /**
     * Top and bottom edges span the full width; the side edges skip the corner pixels those
     * already cover.
     */
    private void drawOutline(class_4587 matrices, int x, int y, int width, int height, int color) {
        class_332.method_25294(matrices, x, y, x + width, y + 1, color);
        class_332.method_25294(matrices, x, y + height - 1, x + width, y + height, color);
        class_332.method_25294(matrices, x, y + 1, x + 1, y + height - 1, color);
        class_332.method_25294(matrices, x + width - 1, y + 1, x + width, y + height - 1, color);
    }
}
