/*
 * Handles mouse and keyboard input for selecting players in the group room screen and moving them
 * between rooms. The screen supplies two live lists of hit areas: player rows and drop targets. A
 * null room code on a target means taking the player out of their room. A press on a row is
 * remembered and becomes a drag once the mouse moves far enough or the press is held long enough.
 * Release either drops the dragged players on a target or changes the selection. Moves are sent as
 * socket events through movePlayers, and prune must be called when the group changes so that stale
 * or in-game players are dropped from state.
 */
package com.pelbebex.client.gui.screen.match.room.group;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.pelbebex.client.gui.screen.match.room.group.widget.RoomCardWidget;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.RenderUtils;
import com.pelbebex.client.utils.UUIDUtils;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class PlayerDragHandler {
    private final GroupRoomScreen screen;
    /**
     * Re-read on every event and render, so the screen can rebuild areas each frame without
     * notifying this handler.
     */
    private final Supplier<List<Area>> rows;
    private final Supplier<List<Area>> targets;

    /**
     * Keeps insertion order, so a drag of the selection lists players in the order they were
     * selected.
     */
    private final Set<UUID> selected = Sets.newLinkedHashSet();
    /**
     * Non-empty exactly while a drag is in progress. isDragging and render depend on this.
     */
    private final List<UUID> dragged = Lists.newArrayList();
    @Nullable
    private UUID pressedPlayer = null;

    private double pressX;
    private double pressY;
    private long pressTime;

    public PlayerDragHandler(GroupRoomScreen screen,
                             Supplier<List<Area>> rows, Supplier<List<Area>> targets) {
        this.screen = screen;
        this.rows = rows;
        this.targets = targets;
    }

    public boolean isSelected(UUID uuid) {
        return selected.contains(uuid);
    }

    public boolean isDragging() {
        return !dragged.isEmpty();
    }

    /**
     * Removes players who left the group or entered a running room. If the pressed player is now
     * in game, the pending press and any drag are abandoned as well.
     */
    public void prune(RoomGroup group) {
        selected.removeIf(uuid -> group.getMember(uuid) == null || isInGame(group, uuid));
        dragged.removeIf(uuid -> group.getMember(uuid) == null || isInGame(group, uuid));
        if (pressedPlayer != null && isInGame(group, pressedPlayer)) {
            pressedPlayer = null;
            dragged.clear();
        }
    }

    /**
     * False when the player is in no room.
     */
    private static boolean isInGame(RoomGroup group, UUID uuid) {
        RoomGroup.Room room = group.findRoom(uuid);
        return room != null && RoomCardWidget.isPlaying(room.getState());
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) return false;

        Area row = findArea(rows.get(), mouseX, mouseY);
        if (row != null) {
            RoomGroup group = RoomGroup.getCurrent();
            // The click is consumed but starts no press, and it leaves the current selection
            // untouched.
            if (group == null || isInGame(group, row.uuid)) return true;

            pressedPlayer = row.uuid;
            pressX = mouseX;
            pressY = mouseY;
            pressTime = class_156.method_658();
            return true;
        }

        Area target = findArea(targets.get(), mouseX, mouseY);
        // A click on a target with players selected moves the whole selection there and then
        // clears it.
        if (target != null && !selected.isEmpty()) {
            movePlayers(selected, target.code);
            selected.clear();
            return true;
        }

        // A click on nothing clears the selection and returns false, so other widgets still get
        // the click.
        selected.clear();
        return false;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (button == 0 && pressedPlayer != null) {
            // Uses the sum of horizontal and vertical movement. For example, a press at (10,10)
            // dragged to (13,12) gives 3 + 2 = 5, which is above 4 and starts a drag. (12,11)
            // gives 3, which does not.
            if (Math.abs(mouseX - pressX) + Math.abs(mouseY - pressY) > 4) {
                startDrag();
            }
            return true;
        }
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button != 0 || pressedPlayer == null) return false;

        UUID pressed = pressedPlayer;
        pressedPlayer = null;
        if (!dragged.isEmpty()) {
            Area target = findArea(targets.get(), mouseX, mouseY);
            if (target != null) {
                movePlayers(dragged, target.code);
                // The selection is cleared only when the drag carried it, that is, when the
                // pressed player was selected. A drop with no target leaves the selection as it
                // was.
                if (selected.contains(pressed)) selected.clear();
            }
            dragged.clear();
        } else {
            // When class_437.method_25441() is true, the pressed player is toggled in or out of
            // the selection. Otherwise, a plain click on the only selected player deselects it,
            // and any other plain click selects just that player.
            if (class_437.method_25441()) {
                if (!selected.remove(pressed)) selected.add(pressed);
            } else if (selected.size() == 1 && selected.contains(pressed)) {
                selected.clear();
            } else {
                selected.clear();
                selected.add(pressed);
            }
        }
        return true;
    }

    public boolean keyPressed(int keyCode) {
        // Only Escape is handled, and only when a selection or press exists, so the key
        // otherwise reaches the screen.
        if (keyCode != GLFW.GLFW_KEY_ESCAPE || (selected.isEmpty() && pressedPlayer == null)) return false;
        selected.clear();
        dragged.clear();
        pressedPlayer = null;
        return true;
    }

    /**
     * Must be called regularly. It turns a press held for 250 units of class_156.method_658 into a
     * drag even without mouse movement.
     */
    public void update() {
        if (pressedPlayer != null && class_156.method_658() - pressTime >= 250) {
            startDrag();
        }
    }

    private void startDrag() {
        // Guards against starting twice, since both mouseDragged and update can call this during
        // one press.
        if (pressedPlayer == null || !dragged.isEmpty()) return;

        // Pressing a selected player drags the whole selection. Pressing an unselected one drags
        // only that player and leaves the selection alone.
        if (selected.contains(pressedPlayer)) {
            dragged.addAll(selected);
        } else {
            dragged.add(pressedPlayer);
        }
    }

    public void render(class_4587 matrices, int mouseX, int mouseY) {
        if (!dragged.isEmpty()) {
            renderDrag(matrices, mouseX, mouseY);
            return;
        }

        Area row = findArea(rows.get(), mouseX, mouseY);
        RoomGroup group = RoomGroup.getCurrent();
        // An in-game row shows only a tooltip with no outline, matching mouseClicked's refusal to
        // press it.
        if (row != null && group != null && isInGame(group, row.uuid)) {
            screen.addOverlay(new TooltipOverlay.Builder()
                    .setText(new class_2588("projectelo.tooltip.group.in_game").method_27692(class_124.field_1061))
                    .build(screen));
        } else if (row != null) {
            outline(matrices, row, 0x80FFFFFF);
            screen.addOverlay(new TooltipOverlay.Builder()
                    .setTexts(Lists.newArrayList(new class_5250[]{
                            new class_2588("projectelo.tooltip.group.select"),
                            new class_2588("projectelo.tooltip.group.drag").method_27692(class_124.field_1080)}))
                    .build(screen));
        }
    }

    private void renderDrag(class_4587 matrices, int mouseX, int mouseY) {
        RoomGroup group = RoomGroup.getCurrent();
        // The label and head show the first entry of dragged, which for a selection drag is the
        // earliest selected player, not necessarily the one pressed. Nothing is drawn if that
        // player is no longer in the group.
        OnlinePlayer first = group == null ? null : group.getMember(dragged.get(0));
        if (first == null) return;

        Area target = findArea(targets.get(), mouseX, mouseY);
        if (target != null) outline(matrices, target, 0xFFFFFF55);

        class_327 textRenderer = screen.getTextRenderer();
        class_5250 label = new class_2585(first.getNickname());
        // Any further players are shown as a count. For example, three dragged players give " +2".
        if (dragged.size() > 1) {
            label.method_10852(new class_2585(" +" + (dragged.size() - 1)).method_27692(class_124.field_1080));
        }

        int x = mouseX + 6;
        int y = mouseY + 6;
        // 16 leaves room for the 8-pixel head drawn at x + 4, and 4 pads the right end of the
        // text.
        int width = 16 + textRenderer.method_27525(label) + 4;

        // The push and the translate by 300 on the third axis place the ghost above the rest of
        // the screen. The pop restores the matrix stack for later rendering.
        matrices.method_22903();
        matrices.method_22904(0, 0, 300);
        class_332.method_25294(matrices, x, y, x + width, y + 14, 0xC0101010);
        RenderUtils.renderPlayerHead(first.getUUID(), matrices, x + 4, y + 3, 8, 8, 0.85f);
        textRenderer.method_27517(matrices, label, x + 16, y + 3, 0xE0FFFFFF);
        matrices.method_22909();
    }

    /**
     * Draws four one-pixel strips along the inner edges of the area, so the outline never goes
     * outside its bounds.
     */
    private static void outline(class_4587 matrices, Area area, int color) {
        int right = area.x + area.width;
        int bottom = area.y + area.height;
        class_332.method_25294(matrices, area.x, area.y, right, area.y + 1, color);
        class_332.method_25294(matrices, area.x, bottom - 1, right, bottom, color);
        class_332.method_25294(matrices, area.x, area.y, area.x + 1, bottom, color);
        class_332.method_25294(matrices, right - 1, area.y, right, bottom, color);
    }

    @Nullable
    private static Area findArea(List<Area> areas, double mouseX, double mouseY) {
        for (Area area : areas) {
            if (area.contains(mouseX, mouseY)) return area;
        }
        return null;
    }

    /**
     * Skips players who left the group, are in game, or are already in the target room. A null
     * code emits g$park, and only for players who are currently in some room. Other codes emit
     * g$move with the room code.
     */
    private static void movePlayers(Collection<UUID> players, @Nullable String roomCode) {
        RoomGroup group = RoomGroup.getCurrent();
        if (group == null) return;

        for (UUID uuid : players) {
            if (group.getMember(uuid) == null || isInGame(group, uuid)) continue;

            RoomGroup.Room current = group.findRoom(uuid);
            if (roomCode == null) {
                if (current != null) {
                    SocketInstance.getInstance().emit("g$park", UUIDUtils.toString(uuid));
                }
            } else if (current == null || !current.getCode().equals(roomCode)) {
                SocketInstance.getInstance().emit("g$move", UUIDUtils.toString(uuid), roomCode);
            }
        }
    }

    /**
     * Exactly one of uuid and code is meant to be set, through the two factories. A room area may
     * also carry a null code, which marks the target for taking players out of their room.
     */
    public static final class Area {
        @Nullable
        private final UUID uuid;
        @Nullable
        private final String code;
        private final int x;
        private final int y;
        private final int width;
        private final int height;

        private Area(@Nullable UUID uuid, @Nullable String code, int x, int y, int width, int height) {
            this.uuid = uuid;
            this.code = code;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public static Area player(UUID uuid, int x, int y, int width, int height) {
            return new Area(uuid, null, x, y, width, height);
        }

        public static Area room(@Nullable String code, int x, int y, int width, int height) {
            return new Area(null, code, x, y, width, height);
        }

        /**
         * Bounds are half-open. For example, x = 10 with width 20 covers mouseX from 10 up to but
         * not including 30, so adjacent areas never both match.
         */
        private boolean contains(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        }
    }
}
