/*
 * Wraps a copy of a MatchOption so the settings page can edit it without touching the group until
 * apply. A null room code targets the group's template option and all rooms; otherwise the
 * settings target one room, looked up by code in the group's room list. apply compares the edit
 * with the original snapshot, updates local state and emits the matching socket event. Permission
 * checks use the client's global permission, and the player limit never exceeds 64.
 */
package com.pelbebex.client.gui.screen.match.room.group;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.RoomSettings;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerPermission;
import com.pelbebex.client.socket.SocketInstance;

import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

/**
 * A {@link RoomSettings} implementation that edits either the group's template option or one
 * room's option, then syncs it to the server on apply.
 */
public class GroupRoomSettings implements RoomSettings {
    /**
     * Returned as the permission maximum no matter what the player's permission is.
     */
    private static final int MAX_PLAYERS = 64;

    private final RoomGroup group;
    @Nullable
    private final String roomCode;
    /**
     * The original is kept as given while edits go to the copy made in the constructor, so apply's
     * equals check detects any change.
     */
    private final MatchOption original;
    private MatchOption option;

    private GroupRoomSettings(RoomGroup group, @Nullable String roomCode, MatchOption original) {
        this.group = group;
        this.roomCode = roomCode;
        this.original = original;
        this.option = original.copy();
    }

    @Nullable
    public static GroupRoomSettings forRoom(RoomGroup group, RoomGroup.Room room) {
        MatchOption option = room.getOption();
        // Returns null when the room has no option, and openSettings then stays on the current
        // page.
        return option == null ? null : new GroupRoomSettings(group, room.getCode(), option);
    }

    @Nullable
    public static GroupRoomSettings forAllRooms(RoomGroup group) {
        MatchOption option = group.getTemplateOption();
        return option == null ? null : new GroupRoomSettings(group, null, option);
    }

    @Nullable
    public String getRoomCode() {
        return this.roomCode;
    }

    /**
     * Applies the edited options locally and syncs them to the server.
     */
    public void apply() {
        // An unchanged option sends nothing to the server.
        if (this.option.equals(this.original)) return;

        if (this.roomCode == null) {
            this.group.updateAllRoomOptions(this.option);
            SocketInstance.getInstance().emit("g$edit_room_all", this.option.toEditArgs());
        } else {
            RoomGroup.Room room = this.findRoom();
            // If the room is no longer in the group, nothing is applied or sent.
            if (room == null) return;

            room.setOption(this.option);
            Object[] args = this.option.toEditArgs();
            // The room code is put in front of the edit arguments, so [a, b] becomes [code, a, b].
            Object[] withRoom = new Object[args.length + 1];
            withRoom[0] = this.roomCode;
            System.arraycopy(args, 0, withRoom, 1, args.length);
            SocketInstance.getInstance().emit("g$edit_room", withRoom);
        }
    }

    @Nullable
    private RoomGroup.Room findRoom() {
        for (RoomGroup.Room room : this.group.getRooms()) {
            if (room.getCode().equals(this.roomCode)) return room;
        }
        return null;
    }

    @Override
    public MatchOption getOption() {
        return this.option;
    }

    @Override
    public void setOption(MatchOption option) {
        // Stores a copy() of the given option rather than the caller's instance.
        this.option = option.copy();
    }

    @Override
    public <T> T checkPermission(Function<PlayerPermission, T> function, T defValue) {
        return PelbeBexClient.PLAYER_PERMISSION != null ? function.apply(PelbeBexClient.PLAYER_PERMISSION) : defValue;
    }

    @Override
    public int getMaxPlayers() {
        // A manual limit of 0 means none is set; otherwise it is capped, so 10 stays 10 and 100
        // becomes 64.
        return this.option.getManualMaxPlayers() == 0 ? this.getPermissionMaxPlayers()
                : Math.min(this.getPermissionMaxPlayers(), this.option.getManualMaxPlayers());
    }

    @Override
    public int getPermissionMaxPlayers() {
        return MAX_PLAYERS;
    }

    @Override
    public List<OnlinePlayer> getPlayers() {
        // Editing all rooms has no single player list, so an empty list is returned.
        RoomGroup.Room room = this.roomCode == null ? null : this.findRoom();
        if (room == null) return Lists.newArrayList();

        List<OnlinePlayer> players = Lists.newArrayList();
        for (UUID uuid : room.getPlayers()) {
            // UUIDs that are not current group members are skipped.
            OnlinePlayer player = this.group.getMember(uuid);
            if (player != null) players.add(player);
        }
        return players;
    }

    @Override
    public List<OnlinePlayer> getPlayersExcludeSpectator() {
        return this.getPlayers().stream().filter(player -> !player.isSpectator()).collect(Collectors.toList());
    }
}
