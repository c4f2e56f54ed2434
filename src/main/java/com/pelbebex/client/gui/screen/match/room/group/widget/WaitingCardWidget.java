/*
 * Shows the group's parked players in a fixed-size card. refresh rebuilds the visible players,
 * their drag areas and their kick buttons for as many rows as fit, and remembers the full count.
 * Rendering draws the title with that count, each shown row, a line for the players left out, then
 * the kick buttons. The card as a whole is a drop area with a null room code.
 */
package com.pelbebex.client.gui.screen.match.room.group.widget;

import com.google.common.collect.Lists;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.match.room.group.PlayerDragHandler;
import com.pelbebex.client.gui.screen.match.room.group.RoomGroup;
import com.pelbebex.client.gui.screen.match.room.widget.FlatButtonWidget;
import com.pelbebex.client.gui.screen.match.room.widget.FlatCardStyle;
import com.pelbebex.client.gui.text.RoleText;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.RenderUtils;
import com.pelbebex.client.utils.UUIDUtils;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_362;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

/**
 * The waiting list: parked players who are not in a room.
 * Each row carries a drag hit-area and a kick button.
 */
public class WaitingCardWidget extends class_362 implements class_4068 {

    /**
     * Taller than the room rows so each row can hold a 16 px kick button.
     */
    private static final int ROW_HEIGHT = 18;

    private final RankedScreen screen;
    private final PlayerDragHandler dragHandler;

    private final int x, y, width, height;
    /**
     * This list and the next two are filled together, one entry per shown player at the same
     * index.
     */
    private final List<OnlinePlayer> shown = Lists.newArrayList();
    private final List<FlatButtonWidget> kickButtons = Lists.newArrayList();
    private final List<PlayerDragHandler.Area> rows = Lists.newArrayList();

    /**
     * Count from the last refresh, including players that did not fit.
     */
    private int total = 0;

    public WaitingCardWidget(RankedScreen screen, PlayerDragHandler dragHandler, int x, int y, int width, int height) {
        this.screen = screen;
        this.dragHandler = dragHandler;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * All three lists are cleared first, so a refresh replaces the rows instead of appending to
     * them.
     */
    public void refresh(RoomGroup group) {
        this.shown.clear();
        this.kickButtons.clear();
        this.rows.clear();

        List<OnlinePlayer> waiting = group.getParked();
        this.total = waiting.size();

        int rowY = this.y + 14 + 4;
        for (OnlinePlayer player : waiting) {
            // A row fits only if its bottom stays 2 px inside the card, and filling stops at the
            // first row that does not. With height 100, rows at offsets 18, 36, 54 and 72 fit and
            // the fifth (90+18 > 98) does not.
            if (rowY + ROW_HEIGHT > this.y + this.height - 2) break;
            this.shown.add(player);
            // The drag area stops 20 px short of the right edge, leaving the kick button's column
            // out of it.
            this.rows.add(PlayerDragHandler.Area.player(player.getUUID(), this.x + 2, rowY, this.width - 4 - 20, ROW_HEIGHT));
            this.kickButtons.add(createKickButton(player, rowY));
            rowY += ROW_HEIGHT;
        }
    }

    /**
     * Kick buttons sit 4 px inside the right edge, 16x16, at the top of their row.
     */
    private FlatButtonWidget createKickButton(OnlinePlayer player, int rowY) {
        return new FlatButtonWidget(this.x + this.width - 4 - 16, rowY, 16, 16)
                .setIconDimension(16, 16)
                .setIconRenderer((button, matrices, mouseX, mouseY, rawX, rawY) ->
                        GroupIcons.cross(matrices, 4, 4, class_437.method_25442()))
                .setOnPress(button -> {
                    // Holding shift turns the kick into a ban
                    SocketInstance.getInstance().emit("g$kick", UUIDUtils.toString(player.getUUID()), class_437.method_25442());
                    // The button is disabled after one press, so it cannot resend, until the next
                    // refresh rebuilds it.
                    button.field_22763 = false;
                })
                .setOnMouseHover((button, matrices, mouseX, mouseY, rawX, rawY) -> {
                    // The tooltip is chosen from the shift state at hover time: a red ban line, or
                    // kick plus a grey hint on a new line.
                    class_5250 tooltip = class_437.method_25442()
                            ? new class_2588("projectelo.button.ban").method_27692(class_124.field_1061)
                            : new class_2588("projectelo.button.kick").method_27693("\n")
                                    .method_10852(new class_2588("projectelo.text.hold_shift_to_ban").method_27692(class_124.field_1080));
                    this.screen.addOverlay(new TooltipOverlay.Builder().setText(tooltip).build(this.screen));
                });
    }

    public List<PlayerDragHandler.Area> getRows() {
        return this.rows;
    }

    public PlayerDragHandler.Area getDropArea() {
        // Unlike a room card, the drop area carries a null room code.
        return PlayerDragHandler.Area.room(null, this.x, this.y, this.width, this.height);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        class_327 textRenderer = this.screen.getTextRenderer();

        FlatCardStyle.renderFrame(matrices, this.x, this.y, this.width, this.height, true);
        // The total is appended after two spaces in grey, so the count includes hidden players.
        class_5250 title = new class_2588("projectelo.text.group.waiting").method_10852(new class_2585("  " + this.total).method_27692(class_124.field_1080));
        // Trimmed to width-12, leaving 6 px of padding on each side of the title.
        textRenderer.method_27517(matrices, textRenderer.method_1714(title, this.width - 12), this.x + 6, this.y + 4, 0xFFFFFF);

        int rowY = this.y + 14 + 4;
        for (OnlinePlayer player : this.shown) {
            if (this.dragHandler.isSelected(player.getUUID())) {
                // The tint stops 20 px short of the right edge, matching the drag area and leaving
                // the kick column clear.
                class_332.method_25294(matrices, this.x + 2, rowY, this.x + this.width - 2 - 20, rowY + ROW_HEIGHT, 0x40FFFF55);
            }
            RenderUtils.renderPlayerHead(player.getUUID(), matrices, this.x + 6, rowY + 4, 8, 8);
            // The name starts at x+18 and is trimmed to width-44, ending at x+width-26, clear of
            // the kick button at x+width-20.
            textRenderer.method_27517(matrices, textRenderer.method_1714(
                    new class_2585(player.getNickname()).method_27692(RoleText.nameColor(null, player)), this.width - 44), this.x + 18, rowY + 5, 0xFFFFFF);
            rowY += ROW_HEIGHT;
        }

        // Players left out by the fit check are counted here and reported below the last row.
        int hidden = this.total - this.shown.size();
        if (hidden > 0) {
            textRenderer.method_27517(matrices, new class_2588("projectelo.text.group.more", hidden).method_27692(class_124.field_1080), this.x + 6, rowY + 2, 0xFFFFFF);
        }

        for (FlatButtonWidget button : this.kickButtons) {
            button.method_25394(matrices, mouseX, mouseY, delta);
        }
    }

    @Override
    public List<? extends class_364> method_25396() {
        // Only the kick buttons receive input; the rows are used through getRows.
        return this.kickButtons;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        // Half-open bounds, the same rule as the room cards.
        return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= this.y && mouseY < this.y + this.height;
    }
}
