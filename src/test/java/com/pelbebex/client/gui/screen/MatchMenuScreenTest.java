/*
 * Drives the match menu through console clicks and through server messages sent to the connected
 * client. The tests check which tiles are shown and usable, what the client sends back, and how
 * m$init, p$leave and m$leave change the client's match, queue and group. Server replies are read
 * with serverLine, which drops earlier lines. Tiles are looked up by widgetAt on the exact
 * top-left corner, so the coordinates here follow the menu's layout and fail as soon as it moves.
 */
package com.pelbebex.client.gui.screen;

import static com.pelbebex.client.TestClient.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.TestClient;
import com.pelbebex.client.gui.screen.info.MatchModeInfoScreen;
import com.pelbebex.client.gui.screen.match.MatchBattleScreen;
import com.pelbebex.client.gui.screen.match.NoticeMessageScreen;
import com.pelbebex.client.gui.screen.match.room.group.RoomGroup;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.OnlineQueue;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerPermission;
import com.pelbebex.client.info.player.PlayerStatus;
import com.pelbebex.client.utils.UUIDUtils;

import net.minecraft.class_1074;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.client.main.Console;

/**
 * The extension connects the client to the in-process server once for the class and resets match,
 * queue, group, permission and screen before each test.
 */
@ExtendWith(TestClient.class)
class MatchMenuScreenTest {
    /**
     * The UUID string the server uses for the second player, built from the name the same way
     * TestClient.player builds it, so ids in JSON and in lookups agree.
     */
    private static final String ALEX = id("Alex");

    @Test
    void menuShowsTheTilesAndQueuesRankedAlone() throws Exception {
        // Title screen, then the mod's main menu, then its match-menu button.
        Console.run("click 213 94");
        Console.run("click 213 106");
        // The two clicks must land on the title screen's button and then the mod menu's button; a
        // layout change shows up first as a failure here.
        assertInstanceOf(MatchMenuScreen.class, client.field_1755);
        // A tick draws a frame so that frameText holds the menu's labels.
        Console.tick();
        for (String key : List.of("projectelo.text.matchtype.ranked", "projectelo.text.matchtype.casual", "projectelo.title.weekly_race", "projectelo.button.join_room", "projectelo.button.create_room")) {
            // method_4662 resolves the key in the loaded language, so the check is against the
            // displayed text; the key is only the failure message.
            assertTrue(Console.frameText().contains(class_1074.method_4662(key)), key);
        }

        // A right click on the ranked tile explains ranked and queues nothing.
        Console.run("click 108 120 1");
        assertInstanceOf(MatchModeInfoScreen.class, client.field_1755);
        // The info screen's title is the ranked label, which ties it to the tile that was clicked.
        assertEquals(class_1074.method_4662("projectelo.text.matchtype.ranked"), client.field_1755.method_25440().getString());
        // Key 256 backs out of the info screen to the menu before the left click.
        Console.run("key 256");

        Console.run("click 108 120");
        assertInstanceOf(MatchBattleScreen.class, client.field_1755);
        // Ranked queues as p$queue with type 2, the id the m$init test below maps to RANKED, then
        // an empty string and 0.
        assertEquals("[recv] p$queue [2,\"\",0]", serverLine("[recv]"));
        // Leaving the queue screen keeps the queue: only the ranked tile stays usable.
        Console.run("key 256");
        assertInstanceOf(MatchMenuScreen.class, client.field_1755);
        Console.tick();
        // field_22763 is read here as the tile's usable flag: the tile at 58,40 stays usable, and
        // the four at the other corners are not.
        assertTrue(widgetAt(58, 40).field_22763);
        for (int[] tile : new int[][]{{163, 40}, {163, 122}, {268, 40}, {268, 122}}) {
            assertFalse(widgetAt(tile[0], tile[1]).field_22763, tile[0] + "," + tile[1]);
        }
        // Back on the queue screen, cancel leaves the queue.
        Console.run("click 108 120");
        // Clicking the tile again while queued reopens the queue screen without sending a second
        // p$queue.
        assertTrue(SERVER_CONSOLE.isEmpty());
        Console.run("click 213 220");
        assertEquals("[recv] p$leave []", serverLine("[recv]"));
        // After cancel sends p$leave with no arguments, the client holds no queue.
        assertFalse(PelbeBexClient.getCurrentQueue().isPresent());
    }

    @Test
    void refusedQueueIsDroppedSoRankedQueuesAgain() throws Exception {
        client.method_1507(new MatchMenuScreen(null));
        Console.run("click 108 120");
        assertEquals("[recv] p$queue [2,\"\",0]", serverLine("[recv]"));
        // The rejection arrives on the socket thread, so the notice screen is waited for rather
        // than asserted at once.
        send("[\"p$reject\", \"blocked_dodge\", \"90\", \"\"]");
        until(() -> client.field_1755 instanceof NoticeMessageScreen);
        client.method_1507(new MatchMenuScreen(null));
        Console.tick();
        // The tile at 163,40 was unusable while queued in the test above, so being usable here
        // shows the rejected queue was dropped.
        assertTrue(widgetAt(163, 40).field_22763);
        Console.run("click 108 120");
        assertEquals("[recv] p$queue [2,\"\",0]", serverLine("[recv]"));
    }

    @Test
    void serverSetsTheEventAndThePermission() throws Exception {
        long now = System.currentTimeMillis();
        // The event runs from one minute before now to one minute after, so it is current whatever
        // the clock says.
        send("[\"p$event\", {\"name\": \"Winter Cup\", \"description\": \"Cold seeds\", \"date\": {\"startsAt\": " + (now - 60000) + ", \"endsAt\": " + (now + 60000) + "}}]");
        until(() -> PelbeBexClient.CURRENT_EVENT != null);
        client.method_1507(new MatchMenuScreen(null));
        Console.tick();
        // The tile at 58,174 carries the event name after a colon in its message.
        assertTrue(widgetAt(58, 174).method_25369().getString().endsWith(": Winter Cup"));
        // The click point lies inside that tile, not on its corner, and queues with the event
        // type's id.
        Console.run("click 160 187");
        assertEquals("[recv] p$queue [" + MatchType.EVENT.getID() + ",\"\",0]", serverLine("[recv]"));
        PelbeBexClient.setCurrentQueue(null);

        // A null event payload clears CURRENT_EVENT.
        send("[\"p$event\", null]");
        until(() -> PelbeBexClient.CURRENT_EVENT == null);
        // An advanced spectator gets the rooms-only layout with the group tile first.
        send("[\"p$permission\", \"{\\\"advancedSpectator\\\": true}\"]");
        // The permission arrives as a JSON string inside the message, hence the escaped quotes
        // above.
        until(() -> PelbeBexClient.PLAYER_PERMISSION.isAdvancedSpectator());
        client.method_1507(new MatchMenuScreen(null));
        Console.tick();
        assertTrue(Console.frameText().contains(class_1074.method_4662("projectelo.button.group_rooms")));
        // In the rooms-only layout the first tile, at 58,40, is 160 px tall.
        assertEquals(160, widgetAt(58, 40).method_25364());
    }

    @Test
    void spectatorsGetTheRoomsOnlyLayout() {
        // TestClient's reset builds the next local player from the current one's UUID, so the
        // spectator copy keeps that UUID and the original is put back in finally.
        OnlinePlayer local = PelbeBexClient.LOCAL_PLAYER;
        try {
            PelbeBexClient.LOCAL_PLAYER = OnlinePlayer.of("{\"uuid\": \"" + UUIDUtils.toString(local.getUUID()) + "\", \"nickname\": \"Steve\", \"spectator\": true}");
            // A spectator: the two private-room tiles, 160 px tall, centred in one row.
            client.method_1507(new MatchMenuScreen(null));
            Console.tick();
            assertEquals(160, widgetAt(111, 40).method_25364());
            assertEquals(160, widgetAt(216, 40).method_25364());
            assertFalse(Console.frameText().contains(class_1074.method_4662("projectelo.text.matchtype.ranked")));
            assertTrue(Console.frameText().contains(class_1074.method_4662("projectelo.button.private_rooms")));

            // An advanced spectator also gets the group tile, first in a row of three.
            PelbeBexClient.PLAYER_PERMISSION = PlayerPermission.of("{\"advancedSpectator\": true}");
            client.method_1507(new MatchMenuScreen(null));
            Console.tick();
            assertEquals(160, widgetAt(163, 40).method_25364());
            assertTrue(Console.frameText().contains(class_1074.method_4662("projectelo.button.group_rooms")));
        } finally {
            PelbeBexClient.LOCAL_PLAYER = local;
        }
    }

    @Test
    void initReadsTheMatchInPayloadOrder() throws Exception {
        OnlineQueue queue = new OnlineQueue(MatchType.RANKED);
        // A ranked queue is held first so the test can check that m$init fills in the queue's
        // opponent.
        PelbeBexClient.setCurrentQueue(queue);
        // Type, code, players, host, co-hosts (one unknown), replay key, max players, permission,
        // ready flags, then the match option down to slowmode 3 and chat mode 1.
        send("[\"m$init\", 2, \"ABC\", [{\"uuid\": \"" + me() + "\", \"nickname\": \"Steve\"}, {\"uuid\": \"" + ALEX + "\", \"nickname\": \"Alex\"}],"
                + " \"" + ALEX + "\", \"" + me() + ";" + UUIDUtils.toString(new UUID(1, 2)) + "\", \"key\", 2, \"{}\", [false, true],"
                + " \"\", \"\", \"\", \"\", false, 0, 0, 0, \"ANY\", \"\", \"Finals\", \"\", 0, 0, 0, 0, 0, 5, 0, 0, \"default\", 3, 1]");
        // The match is built on the socket thread, so its presence is waited for.
        until(() -> PelbeBexClient.getOnlineMatch().isPresent());
        OnlineMatch match = PelbeBexClient.getOnlineMatch().get();

        assertEquals(MatchType.RANKED, match.getType());
        assertEquals("ABC", match.getCode());
        assertEquals(List.of("Steve", "Alex"), match.getPlayers().stream().map(OnlinePlayer::getNickname).toList());
        OnlinePlayer steve = match.getPlayers().get(0), alex = match.getPlayers().get(1);
        // The host field names the second player, although the local player is listed first.
        assertTrue(match.isHost(alex));
        // Of the two co-hosts sent, separated by ';', only the one that matches a listed player is
        // kept.
        assertEquals(List.of(steve), List.copyOf(match.getCoHostList()));
        // Ready flags line up with the player list by index: false for the first player, true for
        // the second.
        assertFalse(match.hasPlayerReady(steve));
        assertTrue(match.hasPlayerReady(alex));
        // The 2 after the replay key is the maximum player count.
        assertEquals(2, match.getMaxPlayers());
        assertEquals("Finals", match.getDisplayName().getString());
        assertEquals(3, match.getChatSlowmode());
        assertEquals(1, match.getChatMode());
        // The queue's opponent is the other player in the match.
        assertEquals("Alex", queue.getOpponent().getNickname());
        // The presence line printed to the console carries the room name from the options and the
        // 2/2 player count.
        until(() -> CLIENT_CONSOLE.contains("[discord] idle / Finals / 2/2"));
    }

    @Test
    void leaveClearsGroupOrMatchByCase() throws Exception {
        // A group that is leaving: cleared, the leave is sent back and the main menu opens.
        send("[\"g$room_info\", \"G1\", \"Group\", 0, 0]");
        until(() -> RoomGroup.getCurrent() != null);
        RoomGroup.getCurrent().setLeaving();
        send("[\"p$leave\"]");
        until(() -> client.field_1755 instanceof RankedMainScreen);
        assertNull(RoomGroup.getCurrent());
        // For a group that was leaving, the client answers with its own p$leave.
        assertEquals("[recv] p$leave []", serverLine("[recv]"));

        // A group with no match was removed by the server: cleared, with a toast.
        send("[\"g$room_info\", \"G2\", \"Group\", 0, 0]");
        until(() -> RoomGroup.getCurrent() != null);
        // The screen is cleared first, because RankedMainScreen is still open from the case above
        // and the wait below would otherwise pass at once.
        client.method_1507(null);
        send("[\"p$leave\"]");
        until(() -> client.field_1755 instanceof RankedMainScreen);
        assertNull(RoomGroup.getCurrent());
        until(() -> CLIENT_CONSOLE.contains("[toast] " + class_1074.method_4662("projectelo.toast.group.removed")));
        // In this case nothing goes back to the server: the poll waits 200 ms and finds the server
        // console empty.
        assertNull(SERVER_CONSOLE.poll(200, TimeUnit.MILLISECONDS));

        // Without a group the match is dropped; its queue only for an unfinished non-private match.
        for (MatchType type : new MatchType[]{MatchType.PRIVATE, MatchType.RANKED}) {
            // A ranked queue is set before each init, so both cases start with a queue to keep or
            // drop; init also resets the previous match first.
            PelbeBexClient.setCurrentQueue(new OnlineQueue(MatchType.RANKED));
            sendInit(type);
            send("[\"p$leave\"]");
            until(() -> !PelbeBexClient.getOnlineMatch().isPresent());
            // The private match keeps the queue and the ranked match, never finished here, drops
            // it.
            assertEquals(type == MatchType.PRIVATE, PelbeBexClient.getCurrentQueue().isPresent());
        }
    }

    @Test
    void playerLeavingStaysListedOnlyDuringPlay() throws Exception {
        OnlineMatch match = sendInit(MatchType.RANKED);
        // The status is set on the client's match object directly; while RUNNING, the leaving
        // player stays listed and marked LEAVE, and a chat line names them.
        match.setStatus(MatchStatus.RUNNING);
        send("[\"m$leave\", \"" + ALEX + "\", false]");
        until(() -> CLIENT_CONSOLE.contains("[chat] " + class_1074.method_4662("projectelo.toast.player_left_match", "Alex")));
        assertEquals(PlayerStatus.LEAVE, match.getPlayers().get(1).getStatus());

        // With the match back to IDLE, the second leave takes the player out of the list and is
        // reported as a toast rather than in chat.
        match.setStatus(MatchStatus.IDLE);
        match.addPlayer(new OnlinePlayer(UUIDUtils.fromString(ALEX), "Alex"));
        send("[\"m$leave\", \"" + ALEX + "\", true]");
        until(() -> match.getPlayers().size() == 1);
        until(() -> CLIENT_CONSOLE.stream().anyMatch(line -> line.startsWith("[toast] ") && line.contains("Alex")));
    }

    /**
     * Every match built here has the local player first, the second player as host, an empty
     * permission object and default options.
     */
    private static OnlineMatch sendInit(MatchType type) throws Exception {
        return init(type, player("Steve", false) + ", " + player("Alex", false), ALEX, "", "{}", option(0, ""));
    }

    /**
     * Looks only at the screen's direct children, unlike TestClient.widgets, and needs the exact
     * top-left corner. fail throws, so the return only satisfies the compiler.
     */
    private static class_339 widgetAt(int x, int y) {
        for (class_364 element : client.field_1755.method_25396()) {
            if (element instanceof class_339 widget && widget.field_22764 && widget.field_22760 == x && widget.field_22761 == y) return widget;
        }
        return fail("no visible widget at " + x + "," + y);
    }
}
