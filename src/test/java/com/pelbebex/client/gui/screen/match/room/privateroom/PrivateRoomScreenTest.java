/*
 * Drives the private-room screens end to end through the test client. Each test opens a screen and
 * acts on it with Console clicks, keys and typing, or with the click helpers. It then checks two
 * things: the rendered frame, through shown, and the protocol lines the server side records,
 * through serverLine. Server events arrive through send and init and take effect later, so checks
 * that follow them poll with until instead of asserting at once. Permission and room state live in
 * PelbeBexClient statics, which these tests set directly.
 */
package com.pelbebex.client.gui.screen.match.room.privateroom;

import static com.pelbebex.client.TestClient.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.TestClient;
import com.pelbebex.client.gui.screen.MatchMenuScreen;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.match.room.privateroom.widget.MatchJoinRequestListWidget;
import com.pelbebex.client.gui.widget.AbstractMatchMemberListWidget;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerPermission;
import com.pelbebex.client.interaction.PlayerMuteManager;

import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4069;
import net.minecraft.client.main.Console;

@ExtendWith(TestClient.class)
class PrivateRoomScreenTest {
    /**
     * Options value in which only the ready-toggle flag is set. Passing it to init or option puts
     * the room in ready mode, which the lobby test needs before the start and ready widgets become
     * usable.
     */
    private static final int READY_TOGGLE;

    static {
        MatchFlag flag = MatchFlag.empty();
        flag.setFlag(MatchFlag.Type.READY_TOGGLE, true);
        // Deriving the value through MatchFlag instead of writing a literal keeps the test tied to
        // however MatchFlag encodes its flags.
        READY_TOGGLE = flag.getFlagValue(1);
    }

    /**
     * The clipboard is written to client.field_1774 before each open, so each code screen starts
     * from a known clipboard: a full code in the first half, an empty string in the second.
     */
    @Test
    void codeEntryJoinsWithTheClipboardOrTheTypedCode() throws Exception {
        // An 8-character clipboard value is offered masked and joins at once.
        client.field_1774.method_1455("AB12CD34");
        openMenuTile(79);
        assertInstanceOf(InsertMatchCodeScreen.class, client.field_1755);
        Console.tick();
        // Only the first two characters of a clipboard code stay readable: for AB12CD34 the frame
        // shows AB followed by six masks.
        assertTrue(shown("AB******"));
        Console.run("key 257");
        // The code sits in the queue payload's second slot. Creating a room sends null there
        // instead (see the lobby test), so that slot alone tells joining from creating.
        assertEquals("[recv] p$queue [3,\"AB12CD34\",0]", serverLine("[recv]"));
        // The switch to the room screen is checked right after the request, with no server reply
        // sent in between.
        assertInstanceOf(PrivateRoomScreen.class, client.field_1755);

        // Without one, an empty or short field joins neither by button nor by Enter; a typed code
        // is masked until Show.
        client.field_1774.method_1455("");
        openMenuTile(79);
        class_339 join = button(t("projectelo.button.join"));
        assertFalse(join.field_22763);
        // Neither the click nor the key sends anything here. That is checked later: the next
        // serverLine must be the QWER1234 queue, so any earlier line would fail that assert.
        click(join, false);
        Console.run("key 257");
        // Relies on the code field being the first widget the screen adds.
        click(widgets().get(0), false); // the code field
        Console.run("type QWER");
        // With four characters the key still does not join, and focus stays on the field, so the
        // next typing appends: QWER + 1234 gives QWER1234.
        Console.run("key 257");
        Console.run("type 1234");
        assertTrue(join.field_22763);
        Console.tick();
        // A typed code is masked in full (eight masks), unlike the clipboard offer, which keeps
        // its first two characters.
        assertTrue(shown("********"));
        clickText(t("projectelo.button.show"), false);
        Console.tick();
        assertTrue(shown("QWER1234") && shown(t("projectelo.button.hide")));
        click(join, false);
        assertEquals("[recv] p$queue [3,\"QWER1234\",0]", serverLine("[recv]"));
    }

    @Test
    void lobbyShowsTheRoomAndSendsWhatItsButtonsSay() throws Exception {
        // Creating queues without a code; cancelling while finding leaves.
        openMenuTile(160);
        // Creating queues at once, with null in the code slot where joining puts the code.
        assertEquals("[recv] p$queue [3,null,0]", serverLine("[recv]"));
        Console.tick();
        click(button(t("gui.cancel")), false);
        assertEquals("[recv] p$leave []", serverLine("[recv]"));
        assertInstanceOf(RankedMainScreen.class, client.field_1755);

        openMenuTile(160);
        // Consumes the second create's queue line, so the following serverLine calls see only what
        // the lobby sends.
        serverLine("[recv] p$queue");
        send("[\"p$pending\"]");
        until(() -> shown(t("projectelo.text.roommessage.waiting")));
        // 2/8 counts Steve and Alex. Kim is passed with the spectator flag set, so he is counted
        // under spectators, which gives 1. The local player (me()) is host here, which is why
        // per-member buttons appear.
        init(MatchType.PRIVATE, player("Steve", false) + ", " + player("Alex", false) + ", " + player("Kim", true), me(), "", "{\"customRoomName\": true}", READY_TOGGLE, "");
        until(() -> shown("Kim"));
        assertTrue(shown("Host") && shown("Steve") && shown(t("projectelo.text.match.match_players") + "  2/8") && shown("Alex") && shown(t("projectelo.text.spectators") + "  1"));

        send("[\"m$ready\", true]");
        // Start is only awaited after the server reports ready. The test waits until field_22763
        // turns true before clicking.
        until(() -> button(t("projectelo.button.start")).field_22763);
        click(button(t("projectelo.button.start")), false);
        assertEquals("[recv] p$start []", serverLine("[recv]"));
        send("[\"p$ready\", \"" + id("Alex") + "\", true]");
        // Another player's ready state comes only from the server line naming that player's id.
        until(() -> shown(t("projectelo.button.ready") + "!"));

        // Kick Alex, ban Kim, then promote Alex; the server's promote makes the next button demote.
        click(rowButtons("Alex").get(0), false);
        assertEquals("[recv] p$kick [\"" + id("Alex") + "\",false]", serverLine("[recv]"));
        // The click with true, the same flag the preset test uses for its shift-clicks, sends the
        // kick with its second element true.
        click(rowButtons("Kim").get(0), true);
        assertEquals("[recv] p$kick [\"" + id("Kim") + "\",true]", serverLine("[recv]"));
        // Index 1 is the second widget from the right on Alex's row, after the kick widget at
        // index 0.
        click(rowButtons("Alex").get(1), false);
        assertEquals("[recv] p$promote [\"" + id("Alex") + "\"]", serverLine("[recv]"));
        send("[\"p$promote\", \"" + id("Alex") + "\"]");
        // The screen changes only on the server's echo, not on the click, so the test waits for
        // the frame to change before clicking the same widget again, which now sends demote.
        until(() -> !shown("Host"));
        click(rowButtons("Alex").get(1), false);
        assertEquals("[recv] p$demote [\"" + id("Alex") + "\"]", serverLine("[recv]"));
        send("[\"p$demote\", \"" + id("Alex") + "\"]");
        until(() -> shown("Host"));

        // An update renames the room; the pencil edits the name, the chat box sends a message.
        send("[\"m$update\", " + option(READY_TOGGLE, "Finals") + "]");
        until(() -> shown("Finals"));
        // Finds the pencil as the only visible widget whose method_25368 and method_25364 give 10
        // and 13.
        click(widgets().stream().filter(w -> w.field_22764 && w.method_25368() == 10 && w.method_25364() == 13).findFirst().get(), false);
        Console.tick();
        // The pencil leaves the name field focused: what is typed next goes there, unclicked.
        Console.run("key 341 65");
        Console.run("type Cup");
        Console.run("key 257");
        // Pins only the slots around the new name ("ANY", "", "Cup"). The other edit_room slots
        // depend on the room's current options.
        assertTrue(serverLine("[recv]").matches("\\[recv] p\\$edit_room \\[.*,\"ANY\",\"\",\"Cup\",.*"));
        // Clicking the chat box takes focus off the name field, so "gg" is sent as chat rather
        // than typed into the name.
        Console.run("click 20 222");
        Console.run("type gg");
        Console.run("key 257");
        assertEquals("[recv] p$chat [\"gg\"]", serverLine("[recv] p$chat"));

        // The host leaves on a second click; presses in the lobby's first 500 ms are dropped.
        Thread.sleep(500);
        Console.tick();
        class_339 leave = button(t("projectelo.button.leave_room"));
        click(leave, false);
        // Only the second click sends anything: the very next server line must be the leave, so a
        // line sent by the first click would fail the assert.
        click(leave, false);
        assertEquals("[recv] p$leave []", serverLine("[recv]"));

        // A player readies up when the room asks for it.
        client.method_1507(new PrivateRoomScreen(RankedMainScreen.create(), null, true));
        // Alex is host and the local player is a plain player. With READY_TOGGLE set, that player
        // gets a usable ready widget.
        init(MatchType.PRIVATE, player("Steve", false) + ", " + player("Alex", false), id("Alex"), "", "{}", READY_TOGGLE, "");
        until(() -> button(t("projectelo.button.ready")).field_22763);
        click(button(t("projectelo.button.ready")), false);
        assertEquals("[recv] p$ready [true]", serverLine("[recv]"));

        // In a group's room the member button mutes.
        client.method_1507(new PrivateRoomScreen(RankedMainScreen.create(), null, true));
        // A group room with no flags. Here a member's only row widget is a mute, not a kick.
        init(MatchType.GROUP, player("Steve", false) + ", " + player("Bob", false), me(), "", "{}", 0, "");
        until(() -> shown("Bob"));
        class_339 mute = rowButtons("Bob").get(0);
        click(mute, false);
        // The mute is checked under a UUID derived from Bob's name, so this relies on
        // player("Bob", ...) giving him that same UUID.
        assertTrue(PlayerMuteManager.isMutedPlayer(UUID.nameUUIDFromBytes("Bob".getBytes())));
        assertEquals(t("projectelo.button.unmute"), mute.method_25369().getString());
        click(mute, false);
        assertFalse(PlayerMuteManager.isMutedPlayer(UUID.nameUUIDFromBytes("Bob".getBytes())));
    }

    @Test
    void joinRequestPageListsAnswersTogglesAndInvites() throws Exception {
        PelbeBexClient.PLAYER_PERMISSION = PlayerPermission.of("{\"advancedSpectator\": true}");
        // joinRequest must be on; without it the request widgets are switched off (see the lock
        // test).
        openRoom("{\"joinRequest\": true}");
        request("Kim");
        request("Lee");
        until(() -> shown(t("projectelo.button.join_requests", 2)));
        clickText(t("projectelo.button.join_requests", 2), false);
        Console.tick();
        assertTrue(shown("Kim") && shown("Lee"));

        // Each row answers for itself; the server's removals take the rows away.
        click(rowButtons("Kim").get(1), false);
        assertEquals("[recv] p$req_result [\"" + id("Kim") + "\",true]", serverLine("[recv]"));
        click(rowButtons("Lee").get(0), false);
        assertEquals("[recv] p$req_result [\"" + id("Lee") + "\",false]", serverLine("[recv]"));
        // The row disappears only on the server's update. With 1, the accepted toast also appears;
        // with 2 under request_update_all, only the removal is checked.
        send("[\"m$request_update\", \"" + id("Kim") + "\", 1]");
        until(() -> !shown("Kim") && shown(t("projectelo.toast.join_request_accepted", "Kim")));
        send("[\"m$request_update_all\", \"" + id("Lee") + "\", 2]");
        until(() -> !shown("Lee"));

        // Requests are sent while the lobby shows, since the page also lists what it finds pending.
        clickText(t("gui.cancel"), false);
        request("Bob");
        until(() -> shown(t("projectelo.button.join_requests", 1)));
        clickText(t("projectelo.button.join_requests", 1), false);
        Console.tick();
        clickText(t("projectelo.button.accept_all_requests", 1), false);
        assertEquals("[recv] p$req_result_all [true]", serverLine("[recv]"));
        // Waits out the sixty-tick lock that pressing a request widget starts (the lock test
        // checks it on the toggle) before the toggle is clicked.
        Console.run("wait 60");
        clickText(t("projectelo.button.join_request_mode") + ": " + t("options.off"), false);
        assertEquals("[recv] p$req_toggle [true]", serverLine("[recv]"));

        // Clicks into the invite field so the typed name goes there.
        Console.run("click 100 195");
        Console.run("type Alex");
        clickText(t("projectelo.button.invite_player"), false);
        assertEquals("[recv] p$invitef [\"Alex\"]", serverLine("[recv]"));
    }

    @Test
    void onlyManagersActOnMembersAndOnlyTheHostOnCoHosts() throws Exception {
        // A co-host acts on players and spectators, not on the host or another co-host, and
        // promotes no one.
        client.method_1507(new PrivateRoomScreen(RankedMainScreen.create(), null, true));
        // The host is Alex, and both the local player and Lee are co-hosts. Bob is a spectator.
        init(MatchType.PRIVATE, String.join(", ", player("Steve", false), player("Alex", false), player("Lee", false), player("Kim", false), player("Bob", true)),
                id("Alex"), me() + ";" + id("Lee"), "{}", 0, "");
        until(() -> shown("Bob"));
        // Host and fellow co-host rows get no widgets. Kim and Bob get exactly one each, where the
        // host in the lobby test had two, so a co-host has no promote.
        assertEquals(List.of(0, 0, 1, 1), List.of(rowButtons("Alex").size(), rowButtons("Lee").size(), rowButtons("Kim").size(), rowButtons("Bob").size()));
        assertTrue(button(t("projectelo.button.settings")).field_22764);

        // A plain player acts on no one and cannot start or change the settings.
        client.method_1507(new PrivateRoomScreen(RankedMainScreen.create(), null, true));
        init(MatchType.PRIVATE, player("Steve", false) + ", " + player("Alex", false) + ", " + player("Kim", false), id("Alex"), "", "{}", 0, "");
        until(() -> shown("Kim"));
        assertEquals(List.of(0, 0), List.of(rowButtons("Alex").size(), rowButtons("Kim").size()));
        // button finds hidden widgets too, so this checks visibility (field_22764) rather than
        // existence.
        assertFalse(button(t("projectelo.button.settings")).field_22764 || button(t("projectelo.button.start")).field_22764);
    }

    @Test
    void joinedOpensTheMatchRoom() throws Exception {
        // No room screen is opened first; the p$joined line alone must bring one up.
        init(MatchType.PRIVATE, player("Steve", false) + ", " + player("Alex", false), me(), "", "{}", 0, "");
        send("[\"p$joined\"]");
        until(() -> client.field_1755 instanceof PrivateRoomScreen);
    }

    @Test
    void requestButtonsLockForSixtyTicksAndNeedThePermission() throws Exception {
        openRoom("{\"joinRequest\": true}");
        clickText(t("projectelo.button.join_requests", 0), false);
        Console.tick();
        class_339 toggle = at(t("projectelo.button.join_request_mode") + ": " + t("options.off"));
        click(toggle, false);
        assertEquals("[recv] p$req_toggle [true]", serverLine("[recv]"));
        // After 59 ticks the toggle is still locked, and one more tick unlocks it, so the lock
        // lasts exactly sixty ticks.
        Console.run("wait 59");
        assertFalse(toggle.field_22763);
        Console.tick();
        assertTrue(toggle.field_22763);

        // Without the permission the toggle goes off on the first tick and stays off.
        openRoom("{}");
        request("Kim");
        until(() -> shown(t("projectelo.button.join_requests", 1)));
        clickText(t("projectelo.button.join_requests", 1), false);
        // A hundred ticks is well past the sixty-tick lock, so staying off here is not the lock.
        Console.run("wait 100");
        assertFalse(at(t("projectelo.button.join_request_mode") + ": " + t("options.off")).field_22763 || at(t("projectelo.button.accept_all_requests", 1)).field_22763);
    }

    private static void request(String name) throws Exception {
        // The player JSON is placed inside a JSON string, so its quotes are escaped first.
        send("[\"m$request\", \"" + player(name, false).replace("\"", "\\\"") + "\"]");
    }

    /** Opens the match menu and clicks its private-room tile at this height: join 79, create 160. */
    private static void openMenuTile(int y) {
        // A fresh menu each time, ticked once so its tiles are laid out before the click at fixed
        // coordinates.
        client.method_1507(new MatchMenuScreen(RankedMainScreen.create()));
        Console.tick();
        Console.run("click 318 " + y);
    }

    /** The visible buttons on the member or join-request row of the player, rightmost first. */
    private static List<class_339> rowButtons(String nickname) {
        List<class_339> found = new ArrayList<>();
        for (class_364 element : elements()) {
            // Member rows and join-request rows carry the player in different entry types; any
            // other element yields null and is skipped.
            OnlinePlayer player = element instanceof AbstractMatchMemberListWidget.MemberEntry<?> member ? member.onlinePlayer
                    : element instanceof MatchJoinRequestListWidget.Entry request ? request.onlinePlayer : null;
            if (player == null || !player.getNickname().equals(nickname)) continue;
            // Assumes every matching entry is a class_4069 and collects its visible class_339
            // children.
            for (class_364 child : ((class_4069) element).method_25396()) {
                if (child instanceof class_339 widget && widget.field_22764) found.add(widget);
            }
        }
        // Sorts by field_22760, largest first. For a row whose widgets sit at 300 and 280, the one
        // at 300 becomes index 0.
        found.sort(Comparator.comparingInt((class_339 widget) -> widget.field_22760).reversed());
        return found;
    }

    private static class_339 button(String label) {
        // Returns the first widget whose text equals the label. When none matches, orElseThrow
        // ends the test with NoSuchElementException.
        return widgets().stream().filter(w -> w.method_25369().getString().equals(label)).findFirst().orElseThrow();
    }
}
