/*
 * The rules the room screens rest on: permissions, the roster, host and co-hosts, ready flags and
 * the status times. The local player is its own object, as the client builds it from the session.
 */
package com.pelbebex.client.info.match.online;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Sets;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerPermission;
import com.pelbebex.client.info.player.PlayerStatus;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OnlineMatchTest {

    private static final UUID HOST = UUID.fromString("00000000-0000-0000-0000-00000000000a");

    // As m$init gives them: JSON objects with the server's undashed UUIDs.
    private final OnlinePlayer host = OnlinePlayer.of("{\"uuid\":\"0000000000000000000000000000000a\",\"nickname\":\"Host\"}");
    private final OnlinePlayer alex = OnlinePlayer.of("{\"uuid\":\"0000000000000000000000000000000b\",\"nickname\":\"Alex\"}");
    private final OnlinePlayer watcher = OnlinePlayer.of("{\"uuid\":\"0000000000000000000000000000000c\",\"nickname\":\"Eye\",\"spectator\":true}");

    private OnlineMatch match(PlayerPermission permission) {
        return new OnlineMatch(MatchType.PRIVATE, "ABC", List.of(this.host, this.alex, this.watcher), this.host, Sets.newHashSet(),
                "key", 8, permission, new MatchOption(), new OnlineQueue(MatchType.PRIVATE));
    }

    private final OnlinePlayer sessionPlayer = PelbeBexClient.LOCAL_PLAYER;

    @AfterEach
    void restoreLocalPlayer() {
        PelbeBexClient.LOCAL_PLAYER = this.sessionPlayer;
    }

    @Test
    void permissionChecksAndPlayerLimit() {
        OnlineMatch match = this.match(PlayerPermission.of("{\"customRoomName\":true,\"maxPrivateRoomReplayLimit\":4}"));
        assertTrue(match.checkPermission(PlayerPermission::isCustomRoomName, false));
        assertFalse(match.checkPermission(PlayerPermission::isJoinRequest, true));
        assertEquals(2, match.checkPermission(PlayerPermission::getMinPrivateRoomReplayLimit, 0));
        assertEquals(4, match.checkPermission(PlayerPermission::getMaxPrivateRoomReplayLimit, 0));
        // Without a permission the caller's default stands.
        assertTrue(this.match(null).checkPermission(PlayerPermission::isCustomSeedType, true));

        // A manual limit of 0 means the server's; a higher one is capped by it.
        assertEquals(8, match.getMaxPlayers());
        match.getOption().setManualMaxPlayers(12);
        assertEquals(8, match.getMaxPlayers());
        match.getOption().setManualMaxPlayers(5);
        assertEquals(5, match.getMaxPlayers());
    }

    @Test
    void rosterKeepsOrderAndOneEntryPerPlayer() {
        OnlineMatch match = this.match(null);
        assertEquals(List.of(this.host, this.alex, this.watcher), match.getPlayers());
        assertEquals(List.of(this.host, this.alex), match.getPlayersExcludeSpectator());
        assertEquals(List.of(this.watcher), List.copyOf(match.getSpectators()));

        // A rejoin and the bot added at a second countdown replace their entries.
        match.addPlayer(OnlinePlayer.BOT_PLAYER);
        match.addPlayer(OnlinePlayer.BOT_PLAYER);
        match.addPlayer(OnlinePlayer.of("{\"uuid\":\"0000000000000000000000000000000b\",\"nickname\":\"Alex\"}"));
        assertEquals(List.of(this.host, this.alex, this.watcher, OnlinePlayer.BOT_PLAYER), match.getPlayers());

        // Back in the room, the bot and those who left during the game are gone.
        match.getPlayers().get(1).setStatus(PlayerStatus.LEAVE);
        match.cleanUp();
        assertEquals(List.of(this.host, this.watcher), match.getPlayers());
    }

    @Test
    void hostAndCoHostsManageTheRoom() {
        OnlineMatch match = this.match(null);
        PelbeBexClient.LOCAL_PLAYER = null;
        assertFalse(match.isHost());

        PelbeBexClient.LOCAL_PLAYER = new OnlinePlayer(HOST, "Host");
        assertTrue(match.isHost());
        assertTrue(match.canManage());
        assertFalse(match.canManage(this.alex));

        match.addCoHost(this.alex);
        assertTrue(match.canManage(this.alex));
        assertTrue(match.isCoHost(this.alex));
        assertFalse(match.isHost(this.alex));

        // A co-host who leaves before play loses the role; a demoted one too.
        match.removePlayer(this.alex);
        assertFalse(match.isCoHost(this.alex));
        match.addCoHost(this.watcher);
        match.removeCoHost(this.watcher);
        assertEquals(0, match.getCoHostList().size());

        // Without the host among the players there is no host.
        OnlineMatch hostless = new OnlineMatch(MatchType.PRIVATE, "ABC", List.of(this.alex), null, Sets.newHashSet(),
                "key", 8, null, new MatchOption(), new OnlineQueue(MatchType.PRIVATE));
        assertFalse(hostless.isHost());
        assertFalse(hostless.canManage());
    }

    @Test
    void readyFlagsFollowThePlayerNotTheObject() {
        OnlineMatch match = this.match(null);
        PelbeBexClient.LOCAL_PLAYER = new OnlinePlayer(HOST, "Host");

        match.setPlayerReady(PelbeBexClient.LOCAL_PLAYER, true);
        assertTrue(match.hasPlayerReady(match.getPlayers().get(0)));
        match.setPlayerReady(match.getPlayers().get(0), false);
        assertFalse(match.hasPlayerReady(PelbeBexClient.LOCAL_PLAYER));
    }

    @Test
    void eachTimeIsSetClearedAndStartsTheMatch() {
        OnlineMatch match = this.match(null);
        PelbeBexClient.LOCAL_PLAYER = new OnlinePlayer(HOST, "Host");
        assertNull(match.getEachTime(MatchStatus.START_GEN));

        match.setEachTime(MatchStatus.START_GEN, 5000L);
        assertEquals(5000L, match.getEachTime(MatchStatus.START_GEN));
        assertEquals(MatchStatus.IDLE, match.getStatus());

        // m$start: the match runs, and players wait out the start countdown.
        match.setEachTime(MatchStatus.RUNNING, System.currentTimeMillis() + 60000L);
        assertEquals(MatchStatus.RUNNING, match.getStatus());
        assertFalse(match.isGameplayInteractable());
        match.setEachTime(MatchStatus.RUNNING, -1);
        assertNull(match.getEachTime(MatchStatus.RUNNING));
        assertTrue(match.isGameplayInteractable());

        match.reset();
        assertNull(match.getEachTime(MatchStatus.START_GEN));
    }
}
