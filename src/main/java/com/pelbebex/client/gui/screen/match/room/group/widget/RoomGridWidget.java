/*
 * Lays the group's rooms into equal-width columns and shows only the whole rows that fit, starting
 * at rowOffset, building a RoomCardWidget for each visible room. refresh must run with the current
 * group before rendering or collecting areas. scroll moves the offset and calls refresh again. The
 * collect methods read only the cards built by the last refresh, so hidden rooms offer no drag or
 * drop areas.
 */
package com.pelbebex.client.gui.screen.match.room.group.widget;

import com.google.common.collect.Lists;
import com.pelbebex.client.gui.screen.match.room.group.GroupRoomScreen;
import com.pelbebex.client.gui.screen.match.room.group.PlayerDragHandler;
import com.pelbebex.client.gui.screen.match.room.group.RoomGroup;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2588;
import net.minecraft.class_327;
import net.minecraft.class_362;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4587;

/**
 * Lays the rooms out in a flow layout and paginates by row.  Cards are rebuilt
 * on every refresh.
 */
public class RoomGridWidget extends class_362 implements class_4068 {

    private static final int CARD_GAP = 6;
    private static final int MIN_CARD_WIDTH = 150;

    private final GroupRoomScreen screen;
    private final PlayerDragHandler dragHandler;

    private final int left, top, right, bottom;
    private final List<RoomCardWidget> cards = Lists.newArrayList();

    private int rowOffset = 0;
    private int rowCount = 0;

    private boolean empty = true;

    public RoomGridWidget(GroupRoomScreen screen, PlayerDragHandler dragHandler, int left, int top, int right, int bottom) {
        this.screen = screen;
        this.dragHandler = dragHandler;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void refresh(RoomGroup group) {
        this.cards.clear();

        int gridWidth = this.right - this.left;
        // Each column needs 150 px plus one gap, and the last gap is not needed. For width 480:
        // (480+6)/156 = 3 columns and (480-12)/3 = 156 px cards. A grid narrower than 150 still
        // gets one narrower column.
        int columns = Math.max(1, (gridWidth + CARD_GAP) / (MIN_CARD_WIDTH + CARD_GAP));
        int cardWidth = (gridWidth - (columns - 1) * CARD_GAP) / columns;

        List<RoomGroup.Room> rooms = group.getRooms();
        this.empty = rooms.isEmpty();
        // Ceiling division: 7 rooms in 3 columns give 3 rows.
        this.rowCount = (rooms.size() + columns - 1) / columns;
        // The offset is clamped into range after the room count changes. With no rooms, rowCount-1
        // is -1 and the outer max brings it back to 0.
        this.rowOffset = Math.max(0, Math.min(this.rowOffset, this.rowCount - 1));

        int y = this.top;
        // The tallest card in a row sets that row's height, so the next row starts below it.
        for (int row = this.rowOffset; row < this.rowCount; row++) {
            int rowHeight = 0;
            for (int col = 0; col < columns; col++) {
                int index = row * columns + col;
                if (index >= rooms.size()) break;
                rowHeight = Math.max(rowHeight, RoomCardWidget.heightOf(rooms.get(index)));
            }
            // Layout stops at the first row that would cross the bottom, so a partial row is never
            // built. If even the first row is too tall, no cards exist.
            if (y + rowHeight > this.bottom) break;

            for (int col = 0; col < columns; col++) {
                int index = row * columns + col;
                if (index >= rooms.size()) break;
                this.cards.add(new RoomCardWidget(this.screen, this.dragHandler, group, rooms.get(index),
                        this.left + col * (cardWidth + CARD_GAP), y, cardWidth));
            }
            y += rowHeight + CARD_GAP;
        }
    }

    /** Scrolling only moves between rows — partial cards are never drawn. */
    public boolean scroll(double amount, RoomGroup group) {
        // Returning false leaves the scroll event to the caller when there is nothing to page
        // through.
        if (this.rowCount <= 1) return false;
        // The offset moves one row per event, whatever the amount's size. A positive amount lowers
        // the offset, and the result is clamped to 0..rowCount-1.
        int next = Math.max(0, Math.min(this.rowCount - 1, this.rowOffset - (int) Math.signum(amount)));
        if (next != this.rowOffset) {
            this.rowOffset = next;
            refresh(group);
        }
        // The event is consumed even at either end, where the offset does not change.
        return true;
    }

    public void collectRows(List<PlayerDragHandler.Area> areas) {
        for (RoomCardWidget card : this.cards) areas.addAll(card.getRows());
    }

    public void collectDropAreas(List<PlayerDragHandler.Area> areas) {
        for (RoomCardWidget card : this.cards) areas.add(card.getDropArea());
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        class_327 textRenderer = this.screen.getTextRenderer();

        // Uses the empty flag from the last refresh and skips cards and the row indicator.
        if (this.empty) {
            this.screen.method_27534(matrices, textRenderer, new class_2588("projectelo.text.group.no_rooms").method_27692(class_124.field_1080),
                    (this.left + this.right) / 2, (this.top + this.bottom) / 2 - 4, 0xFFFFFF);
            return;
        }

        for (RoomCardWidget card : this.cards) {
            card.method_25394(matrices, mouseX, mouseY, delta);
        }

        if (this.rowCount > 1) {
            // The indicator passes rowOffset+1 (the first visible row, 1-based) and rowCount. At
            // offset 1 of 4 rows, it passes 2 and 4.
            int firstRow = Math.min(this.rowCount, this.rowOffset + 1);
            textRenderer.method_27517(matrices, new class_2588("projectelo.text.group.rows", firstRow, this.rowCount).method_27692(class_124.field_1080),
                    this.left, this.bottom - 8, 0xFFFFFF);
        }
    }

    @Override
    public List<? extends class_364> method_25396() {
        // Cards are the children, so input reaches their buttons through them.
        return this.cards;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= this.left && mouseX < this.right && mouseY >= this.top && mouseY < this.bottom;
    }
}
