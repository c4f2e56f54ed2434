/*
 * Registers the socket handlers for g$ events that keep the client's RoomGroup in step with the
 * server. Every handler passes through on, which logs the event and defers the handler to the
 * class_310 executor; the handler then reads its SocketEvent arguments in payload order. g$info
 * and g$room_info can create a group through getOrCreate. Most other events go through withGroup
 * and are dropped when no current group exists. Some handlers also switch screens or emit g$info
 * or g$default_settings back to the socket.
 */
package com.pelbebex.client.gui.screen.match.room.group;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.MessageToast;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.match.room.privateroom.PrivateRoomScreen;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.socket.SocketEvent;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.UUIDUtils;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.class_1074;
import net.minecraft.class_310;

public class GroupListeners {

    public static void init() {

        on("g$info", args -> {
            // getOrCreate is keyed by the first string, so this event can start a group; a group
            // reporting that it needs default options triggers a g$default_settings request, whose
            // reply is handled below.
            RoomGroup group = RoomGroup.getOrCreate(args.getNextString());
            group.applyInfo(args.getNextJsonArray(), args.getNextJsonArray());
            if (group.shouldRequestDefaultOption()) {
                SocketInstance.getInstance().emit("g$default_settings");
            }
        });

        on("g$room_info", args -> {
            RoomGroup group = RoomGroup.getOrCreate(args.getNextString());
            String name = args.getNextString();
            group.setName(name);
            group.applyRoomInfo(args.getNextInteger(), args.getNextInteger());

            class_310 client = class_310.method_1551();
            // The switch to GroupRoomScreen happens only from a PrivateRoomScreen with no online
            // match, and it keeps that screen's parent as the new parent.
            if (client.field_1755 instanceof PrivateRoomScreen && !PelbeBexClient.getOnlineMatch().isPresent()) {
                client.method_1507(new GroupRoomScreen(((PrivateRoomScreen) client.field_1755).getParent()));
            }
        });

        // These arguments are read inside the withGroup lambda, so when there is no current group
        // they are never consumed.
        on("g$create", args -> withGroup(group -> group.addRoom(args.getNextString())));

        on("g$remove", args -> withGroup(group -> group.removeRoom(args.getNextString())));

        on("g$name", args -> withGroup(group -> group.setName(args.getNextString())));

        on("g$update", args -> {
            String room = args.getNextString();
            // The room string must be read before MatchOption consumes the remaining arguments;
            // reversing the two reads would shift every field.
            MatchOption option = new MatchOption(args);
            withGroup(group -> group.updateRoomOption(room, option));
        });

        on("g$default_settings", args -> {
            MatchOption option = new MatchOption(args);
            withGroup(group -> group.setDefaultOption(option));
        });

        on("g$leave", args -> {
            // A g$leave with no current group is ignored, so a repeated leave does not reset
            // online play or switch screens a second time.
            if (RoomGroup.getCurrent() == null) return;
            RoomGroup.clear();
            PelbeBexClient.resetOnlinePlay();
            class_310.method_1551().method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.toast.group.left")));
            class_310.method_1551().method_1507(RankedMainScreen.create());
        });

        on("g$pcount", args -> withGroup(group -> group.setMemberCount(args.getNextInteger())));

        on("g$rcount", args -> withGroup(group -> group.setRoomCount(args.getNextInteger())));

        on("g$park", args -> {
            UUID player = UUIDUtils.fromString(args.getNextString());
            withGroup(group -> {
                group.park(player);
                // A managing client that cannot find the player after the park asks for a fresh
                // g$info to bring the group back in sync.
                if (group.isManager() && group.getMember(player) == null) {
                    SocketInstance.getInstance().emit("g$info");
                }
            });
            // When the parked player is the local one and a PrivateRoomScreen is open, online play
            // is reset and the group screen opens over a new main screen.
            if (PelbeBexClient.LOCAL_PLAYER != null && PelbeBexClient.LOCAL_PLAYER.getUUID().equals(player) && class_310.method_1551().field_1755 instanceof PrivateRoomScreen) {
                PelbeBexClient.resetOnlinePlay();
                class_310.method_1551().method_1507(new GroupRoomScreen(RankedMainScreen.create()));
            }
        });

        on("g$move", args -> {
            UUID player = UUIDUtils.fromString(args.getNextString());
            String room = args.getNextString();
            withGroup(group -> {
                group.move(player, room);
                if (group.isManager() && group.getMember(player) == null) {
                    SocketInstance.getInstance().emit("g$info");
                }
            });
        });

        on("g$error", args -> {
            // The first argument is read and discarded so that the cursor moves on to the player
            // UUID.
            args.getNextString();
            UUID player = UUIDUtils.fromString(args.getNextString());
            String roomNumber = args.getNextString();
            RoomGroup group = RoomGroup.getCurrent();
            OnlinePlayer onlinePlayer = group == null ? null : group.getMember(player);
            // Falls back to the UUID text when the player is not a known member, and to the raw
            // room number when there is no group.
            String name = onlinePlayer == null ? player.toString() : onlinePlayer.getNickname();
            class_310.method_1551().method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.toast.group.move_failed", name, group == null ? roomNumber : group.getRoomNumber(roomNumber))));
        });

        on("g$ready", args -> {
            UUID player = UUIDUtils.fromString(args.getNextString());
            boolean ready = args.getNextBoolean();
            withGroup(group -> group.setReady(player, ready));
        });

        on("g$state", args -> {
            String roomNumber = args.getNextString();
            String state = args.getNextString();
            withGroup(group -> group.setState(roomNumber, state));
        });

        on("g$result", args -> {
            String roomNumber = args.getNextString();
            UUID winner = UUIDUtils.fromString(args.getNextString());
            long finalTime = args.getNextLong();
            String matchId = args.getNextString();
            withGroup(group -> group.addResult(new RoomGroup.Result(roomNumber, winner, finalTime, matchId)));
        });
    }

    private static void on(String event, Consumer<SocketEvent> handler) {
        SocketInstance.on(event, args -> {
            PelbeBexClient.LOGGER.info("[Group] {} {}", event, args);
            // Each event and its arguments are logged before the handler is deferred through
            // execute on the class_310 instance, rather than run inside the SocketInstance
            // callback.
            class_310.method_1551().execute(() -> handler.accept(args));
        });
    }

    /**
     * Runs the action only when a current group exists; otherwise the event is silently dropped.
     */
    private static void withGroup(Consumer<RoomGroup> action) {
        RoomGroup group = RoomGroup.getCurrent();
        if (group != null) {
            action.accept(group);
        }
    }
}
