/*
 * Registers the socket handlers that keep the shared online match and the private-room UI in step
 * with server events. Each handler reads its payload fields in a fixed order (getNextString,
 * getNextInteger, getNextBoolean) and changes the match only when PelbeBexClient.getOnlineMatch
 * is present. Join-request events also forward to the MatchJoinRequestListWidget, but only while a
 * PrivateRoomScreen is the current screen. init must run before these events arrive, because
 * nothing is handled until a handler has been registered.
 */
package com.pelbebex.client.gui.screen.match.room.privateroom;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.MessageToast;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.match.room.privateroom.widget.MatchJoinRequestListWidget;
import com.pelbebex.client.info.match.online.JoinRequestRemoval;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.UUIDUtils;
import com.pelbebex.client.world.WorldCreator;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_310;
import net.minecraft.class_437;

public class PrivateRoomListeners {
    /**
     * Looks at the client's current screen each time, so events that arrive while another screen
     * is open update the match data but no widget.
     */
    private static Optional<MatchJoinRequestListWidget> currentJoinRequestWidget() {
        class_437 screen = class_310.method_1551().field_1755;
        return screen instanceof PrivateRoomScreen ? Optional.of(((PrivateRoomScreen)screen).getJoinRequestWidget()) : Optional.empty();
    }

    public static void init() {
        SocketInstance.on("m$update", payload -> PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> onlineMatch.setOption(new MatchOption(payload))));
        // A pending notice only moves the room status to WAITING before a match exists; once a
        // match is present it is logged and dropped.
        SocketInstance.on("p$pending", payload -> {
            if (!PelbeBexClient.getOnlineMatch().isPresent()) {
                PrivateRoomScreen.setCurrentStatus(PrivateRoomScreen.Status.WAITING);
            } else {
                PelbeBexClient.LOGGER.warn("Received pending packet but client is already in a match. Ignoring.");
            }
        });
        // The player is added to the match's pending list and the widget is notified separately,
        // so the widget is updated even when there is no online match.
        SocketInstance.on("m$request", payload -> {
            OnlinePlayer player = OnlinePlayer.of(payload.getNextString());
            PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> onlineMatch.getPendingPlayers().add(player));
            PrivateRoomListeners.currentJoinRequestWidget().ifPresent(widget -> widget.onReceivedRequest(player));
        });
        SocketInstance.on("m$request_update", payload -> {
            UUID uuid = UUIDUtils.fromString(payload.getNextString());
            // The integer is an ordinal into JoinRequestRemoval.values(), so the server's ordering
            // must match this enum's declaration order.
            JoinRequestRemoval reason = JoinRequestRemoval.values()[payload.getNextInteger()];
            PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
                Iterator<OnlinePlayer> iterator = onlineMatch.getPendingPlayers().iterator();
                while (iterator.hasNext()) {
                    OnlinePlayer pendingPlayer = iterator.next();
                    if (!pendingPlayer.getUUID().equals(uuid)) continue;
                    // The break leaves the loop right after removing from the list, so the
                    // iterator is never advanced over the modified list, and only the first
                    // matching entry is removed.
                    onlineMatch.getPendingPlayers().remove(pendingPlayer);
                    break;
                }
            });
            PrivateRoomListeners.currentJoinRequestWidget().ifPresent(widget -> widget.onRemovedRequest(uuid, reason));
        });
        SocketInstance.on("m$request_update_all", payload -> {
            List<UUID> uuids = Lists.newArrayList();
            // The UUIDs arrive as one semicolon-separated string; for example, "u1;u2" yields two
            // UUIDs.
            for (String s : payload.getNextString().split(";")) {
                uuids.add(UUIDUtils.fromString(s));
            }
            JoinRequestRemoval reason = JoinRequestRemoval.values()[payload.getNextInteger()];
            PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
                Iterator<UUID> iterator = uuids.iterator();
                while (iterator.hasNext()) {
                    UUID uuid = iterator.next();
                    // Iterates over a copy so that removing from the real pending list cannot
                    // disturb the loop; every entry with the UUID is removed, duplicates included.
                    for (OnlinePlayer pendingPlayer : Lists.newArrayList(onlineMatch.getPendingPlayers())) {
                        if (!pendingPlayer.getUUID().equals(uuid)) continue;
                        onlineMatch.getPendingPlayers().remove(pendingPlayer);
                    }
                }
            });
            PrivateRoomListeners.currentJoinRequestWidget().ifPresent(widget -> widget.onRemovedAllRequest(uuids, reason));
        });
        SocketInstance.on("m$twitch_list", payload -> {
            // The payload is a JSON object keyed by nickname, for example {"name1":"id1"}; players
            // whose nickname is absent keep their current twitch id.
            JsonObject jsonObject = new JsonParser().parse(payload.getNextString()).getAsJsonObject();
            PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
                for (OnlinePlayer player : onlineMatch.getPlayers()) {
                    if (!jsonObject.has(player.getNickname())) continue;
                    player.setTwitchId(jsonObject.get(player.getNickname()).getAsString());
                }
            });
        });
        SocketInstance.on("p$promote", payload -> PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
            UUID uuid = UUIDUtils.fromString(payload.getNextString());
            // Only the first player with the UUID is promoted, and markAsUpdate(true) runs even
            // when no player matches.
            onlineMatch.getPlayers().stream().filter(op -> op.getUUID().equals(uuid)).findFirst().ifPresent(onlineMatch::addCoHost);
            onlineMatch.markAsUpdate(true);
        }));
        SocketInstance.on("p$demote", payload -> PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
            UUID uuid = UUIDUtils.fromString(payload.getNextString());
            onlineMatch.getPlayers().stream().filter(op -> op.getUUID().equals(uuid)).findFirst().ifPresent(onlineMatch::removeCoHost);
            onlineMatch.markAsUpdate(true);
        }));
        SocketInstance.on("p$ready", payload -> PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
            UUID uuid = UUIDUtils.fromString(payload.getNextString());
            // The UUID and the ready flag are read before the loop, in payload order; every player
            // with that UUID receives the flag.
            boolean ready = payload.getNextBoolean();
            for (OnlinePlayer player : onlineMatch.getPlayers()) {
                if (!player.getUUID().equals(uuid)) continue;
                onlineMatch.setPlayerReady(player, ready);
            }
            onlineMatch.markAsUpdate(true);
        }));
        SocketInstance.on("p$invite_fail", payload -> class_310.method_1551().method_1566().method_1999(new MessageToast("Failed to invite player")));
        SocketInstance.on("p$invited", payload -> {
            String code = payload.getNextString();
            // The current world is left first, then the screen change is handed to the client's
            // execute so that it runs there rather than inside the socket callback; the main
            // screen becomes the room's parent.
            WorldCreator.getInstance().leaveWorld();
            class_310.method_1551().execute(() -> PrivateRoomScreen.makeQueue(class_310.method_1551(), RankedMainScreen.create(), code));
        });
    }
}
