/*
 * Builds one room's card once, at construction. It sets the title, a coloured state label placed
 * just left of the two right-hand buttons, one drag row per player, and three icon buttons whose
 * actions capture the room code and the state at build time. Rendering draws the frame, the labels
 * and the player rows (selection tint, ready mark, head, trimmed name), then the buttons on top.
 * Start/stop behaviour is fixed when the card is built, so a state change only shows once a new
 * card is built.
 */
package com.pelbebex.client.gui.screen.match.room.group.widget;

import com.google.common.collect.Lists;
import com.pelbebex.client.gui.screen.match.room.group.GroupRoomScreen;
import com.pelbebex.client.gui.screen.match.room.group.PlayerDragHandler;
import com.pelbebex.client.gui.screen.match.room.group.RoomGroup;
import com.pelbebex.client.gui.screen.match.room.widget.FlatButtonWidget;
import com.pelbebex.client.gui.screen.match.room.widget.FlatCardStyle;
import com.pelbebex.client.gui.screen.match.room.widget.IconButtonWidget;
import com.pelbebex.client.gui.text.RoleText;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.RenderUtils;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_362;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * One room of the grid: title, lifecycle state, its players, and the
 * settings / start-stop / close buttons.
 */
public class RoomCardWidget extends class_362 implements class_4068 {

    /**
     * Shared by the row drag areas, the drawn rows and heightOf, so all three line up.
     */
    private static final int ROW_HEIGHT = 13;

    private final GroupRoomScreen screen;
    private final PlayerDragHandler dragHandler;
    private final RoomGroup group;
    private final RoomGroup.Room room;

    private final int x, y, width, height;
    private final class_2561 title;
    private final class_2561 state;
    private final int stateX;

    /**
     * Holds the edit, start/stop and close buttons in that order; it doubles as the child list
     * that receives input.
     */
    private final List<FlatButtonWidget> buttons = Lists.newArrayList();
    /**
     * One drag area per player, at the same y positions the render loop uses.
     */
    private final List<PlayerDragHandler.Area> rows = Lists.newArrayList();

    public RoomCardWidget(GroupRoomScreen screen, PlayerDragHandler dragHandler, RoomGroup group, RoomGroup.Room room,
                          int x, int y, int width) {
        this.screen = screen;
        this.dragHandler = dragHandler;
        this.group = group;
        this.room = room;
        this.x = x;
        this.y = y;
        this.width = width;
        // Taken from heightOf, so the grid can measure a room before building its card.
        this.height = heightOf(room);

        class_327 textRenderer = screen.getTextRenderer();
        final String roomCode = room.getCode();

        this.title = new class_2588("projectelo.text.group.room", group.getRoomNumber(roomCode));
        this.state = new class_2588("projectelo.text.group.state." + room.getState()).method_27692(stateColor(room.getState()));
        // Measured back from the right edge: close button (2+12), a 2 px gap, the 12 px start/stop
        // button, then 4 px. The label therefore ends exactly 4 px left of the start/stop button.
        this.stateX = x + width - 2 - 12 - 2 - 12 - 4 - textRenderer.method_27525(state);

        // The 14 px header plus 4 px padding; the render loop starts from the same offset so the
        // areas match the drawn rows.
        int rowY = y + 14 + 4;
        for (UUID uuid : room.getPlayers()) {
            this.rows.add(PlayerDragHandler.Area.player(uuid, x + 2, rowY, width - 4, ROW_HEIGHT));
            rowY += ROW_HEIGHT;
        }

        // The edit button sits 4 px right of the measured title. Its condition is that the room
        // has options loaded, and its tooltip switches between edit and loading on the same active
        // flag.
        this.buttons.add(new IconButtonWidget(x + 6 + textRenderer.method_27525(title) + 4, y + 3, 10, ROW_HEIGHT,
                () -> room.getOption() != null)
                .setIconRenderer((button, matrices, mouseX, mouseY, rawX, rawY) ->
                        GroupIcons.pencil(matrices, 1, 1, GroupIcons.pencilColor(button.field_22763, button.method_25367())))
                .setOnPress(button -> this.screen.openSettings(room))
                .setOnMouseHover((button, matrices, mouseX, mouseY, rawX, rawY) ->
                        tooltip(new class_2588(button.field_22763 ? "projectelo.tooltip.group.edit_room" : "projectelo.tooltip.group.settings_loading"))));

        // Both flags are fixed now and captured by the lambdas below, so the icon, tooltip and
        // emitted event never change on this card.
        boolean playing = isPlaying(room.getState());
        // A room can only be started while idle and holding at least one player.
        boolean startable = room.getState().equals("idle") && !room.getPlayers().isEmpty();
        this.buttons.add(new IconButtonWidget(x + width - 2 - 12 - 2 - 12, y + 2, 12, 12, () -> playing || startable)
                .setIconRenderer((button, matrices, mouseX, mouseY, rawX, rawY) -> {
                    // The stop icon reacts to hover alone, while the play icon shows hover only
                    // when the button is active.
                    if (playing) GroupIcons.stop(matrices, 6, 6, 3, GroupIcons.stopColor(button.method_25367()));
                    else GroupIcons.play(matrices, 6, 6, 3, GroupIcons.playColor(button.field_22763, button.field_22763 && button.method_25367()));
                })
                .setOnPress(button -> SocketInstance.getInstance().emit(playing ? "g$force_end" : "g$start", roomCode))
                .setOnMouseHover((button, matrices, mouseX, mouseY, rawX, rawY) ->
                        tooltip(new class_2588(playing ? "projectelo.tooltip.group.end_room" : "projectelo.tooltip.group.start_room"))));

        // The cross brightens only when hovered with shift held, matching the shift requirement on
        // press.
        this.buttons.add(new IconButtonWidget(x + width - 2 - 12, y + 2, 12, 12)
                .setIconRenderer((button, matrices, mouseX, mouseY, rawX, rawY) ->
                        GroupIcons.cross(matrices, 2, 2, button.method_25367() && class_437.method_25442()))
                .setOnPress(button -> {
                    // Closing a room requires holding shift
                    if (class_437.method_25442()) SocketInstance.getInstance().emit("g$remove", roomCode);
                })
                .setOnMouseHover((button, matrices, mouseX, mouseY, rawX, rawY) ->
                        tooltip(new class_2588("projectelo.tooltip.group.close_room"),
                                new class_2588("projectelo.tooltip.group.shift_to_close").method_27692(class_124.field_1080))));
    }

    /**
     * The height is header 14 + 4 + rows*13 + 4, with at least one row so an empty room has room
     * for its empty label. Three players give 61 px; zero give 35.
     */
    public static int heightOf(RoomGroup.Room room) {
        return 14 + 4 + Math.max(1, room.getPlayers().size()) * ROW_HEIGHT + 4;
    }

    /**
     * Any other state, such as idle, done or an unknown value, counts as not playing.
     */
    public static boolean isPlaying(String state) {
        return state.equals("counting") || state.equals("generate") || state.equals("ready") || state.equals("running");
    }

    /**
     * Counting and generate share a colour, and any unlisted state falls to the default.
     */
    private static class_124 stateColor(String state) {
        switch (state) {
            case "running":  return class_124.field_1060;
            case "ready":    return class_124.field_1075;
            case "counting":
            case "generate": return class_124.field_1054;
            case "done":     return class_124.field_1065;
            default:         return class_124.field_1080;
        }
    }

    /**
     * Adds a new tooltip overlay on each call; the hover callbacks call it while the pointer is
     * over a button.
     */
    private void tooltip(class_2561... lines) {
        screen.addOverlay(new TooltipOverlay.Builder().setTexts(Lists.newArrayList(lines)).build(screen));
    }

    public List<PlayerDragHandler.Area> getRows() {
        return rows;
    }

    /**
     * The whole card is the drop target, keyed by the room code.
     */
    public PlayerDragHandler.Area getDropArea() {
        return PlayerDragHandler.Area.room(room.getCode(), x, y, width, height);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        class_327 textRenderer = screen.getTextRenderer();

        FlatCardStyle.renderFrame(matrices, x, y, width, height, true);
        textRenderer.method_27517(matrices, title, x + 6, y + 4, 0xFFFFFF);
        textRenderer.method_27517(matrices, state, stateX, y + 4, 0xFFFFFF);

        // Placed at y+20, inside the single row that heightOf reserves for an empty room.
        if (room.getPlayers().isEmpty()) {
            textRenderer.method_27517(matrices, new class_2588("projectelo.text.group.empty").method_27692(class_124.field_1080), x + 6, y + 14 + 6, 0xFFFFFF);
        }

        int rowY = y + 14 + 4;
        for (UUID uuid : room.getPlayers()) {
            if (dragHandler.isSelected(uuid)) {
                class_332.method_25294(matrices, x + 2, rowY, x + width - 2, rowY + ROW_HEIGHT, 0x40FFFF55);
            }
            // A player missing from the group's members is drawn as "?" in a fixed colour instead
            // of failing.
            OnlinePlayer player = group.getMember(uuid);
            boolean ready = room.isReady(uuid);
            textRenderer.method_27517(matrices, new class_2585(ready ? "✔" : "•").method_27692(ready ? class_124.field_1060 : class_124.field_1080), x + 6, rowY + 2, 0xFFFFFF);
            RenderUtils.renderPlayerHead(uuid, matrices, x + 16, rowY + 2, 8, 8);
            // The name starts at x+28 and is trimmed to width-34, so it ends 6 px inside the right
            // edge.
            textRenderer.method_27517(matrices, textRenderer.method_1714(
                    new class_2585(player == null ? "?" : player.getNickname()).method_27692(player == null ? class_124.field_1068 : RoleText.nameColor(null, player)), width - 34), x + 28, rowY + 2, 0xFFFFFF);
            rowY += ROW_HEIGHT;
        }

        // Buttons are drawn last so they sit above the row tint and text.
        for (FlatButtonWidget button : buttons) {
            button.method_25394(matrices, mouseX, mouseY, delta);
        }
    }

    @Override
    public List<? extends class_364> method_25396() {
        // Only the buttons are children, so clicks reach them; the player rows are used only
        // through getRows.
        return buttons;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        // The bounds are half-open, so a point on the right or bottom edge is outside.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
