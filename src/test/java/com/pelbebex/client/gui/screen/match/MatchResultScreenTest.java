/*
 * Checks the match-result screen and its member list. The first test feeds m$result lines through
 * send into a room built by init. It reads the drawn frame, then follows Done either back to the
 * room or, for ranked play, to a new main screen once the server echoes p$leave. The second test
 * builds an OnlineMatch directly and fills play logs through ranked(). It reads each list entry's
 * drawn text through labels(), covering rank order, most-percent score order and the scroll value
 * across list refreshes.
 */
package com.pelbebex.client.gui.screen.match;

import static com.pelbebex.client.TestClient.client;
import static com.pelbebex.client.TestClient.id;
import static com.pelbebex.client.TestClient.me;
import static com.pelbebex.client.TestClient.player;
import static com.pelbebex.client.TestClient.send;
import static com.pelbebex.client.TestClient.serverLine;
import static com.pelbebex.client.TestClient.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.google.common.collect.Sets;
import com.pelbebex.client.TestClient;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.match.room.privateroom.PrivateRoomScreen;
import com.pelbebex.client.gui.screen.match.room.privateroom.widget.MatchResultMemberListWidget;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.OnlineMatchResult;
import com.pelbebex.client.info.match.online.OnlineQueue;
import com.pelbebex.client.info.match.online.gamemode.MostPercentGameMode;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.utils.UUIDUtils;

import net.minecraft.class_4587;
import net.minecraft.client.main.Console;

@ExtendWith(TestClient.class)
class MatchResultScreenTest {
    private static final String ALEX = id("Alex"), KIM = id("Kim");

    @Test
    void matchEndShowsTheResultAndDoneLeavesIt() throws Exception {
        // A private room with a filtered random seed, hosted by this client.
        OnlineMatch match = init(MatchType.PRIVATE, "1, 0");
        // After the winner and the time in ms come uuid, score, rank triples: me() rank 2, Alex
        // rank 1, Kim rank 3. 754321 ms is 12 min (720000 ms) plus 34.321 s, so the time is drawn
        // as 12:34.321.
        send("[\"m$result\", \"" + ALEX + "\", 754321, \"" + me() + "\", 0, 2, \"" + ALEX + "\", 0, 1, \"" + KIM + "\", 0, 3]");
        until(() -> client.field_1755 instanceof MatchResultScreen);
        assertEquals(UUIDUtils.fromString(ALEX), match.getResult().getWinner());
        Console.tick();
        assertFalse(Console.frameText().contains("Winner!"));
        // The first frame after the screen opens has no labels; waiting 2.1 s lets the next tick
        // draw them.
        Thread.sleep(2100);
        Console.tick();
        List<String> text = Console.frameText();
        assertTrue(text.containsAll(List.of("Winner!", "#2", "#3", "Done (12)")), text.toString());
        assertTrue(text.stream().anyMatch(line -> line.endsWith("12:34.321")), text.toString());
        // me() is Steve, the host, so ranks 1, 2, 3 give Alex, Steve, Kim; distinct drops names
        // drawn more than once.
        assertEquals(List.of("Alex", "Steve", "Kim"), text.stream().filter(Set.of("Alex", "Steve", "Kim")::contains).distinct().toList());

        // One vote, then both vote buttons are off.
        Console.run("click 20 15");
        assertEquals("[recv] p$seed_rate [true]", serverLine("[recv]"));
        // The second vote button is clicked too; the next server line being p$finish shows that
        // click sent nothing.
        Console.run("click 44 15");
        Console.run("click 367 224");
        assertEquals("[recv] p$finish []", serverLine("[recv]"));
        assertInstanceOf(PrivateRoomScreen.class, client.field_1755);

        // Other types wait for the server to drop the match, then return to a new main screen.
        init(MatchType.RANKED, "0, 0");
        // A result with a null winner.
        send("[\"m$result\", null, 600000]");
        until(() -> client.field_1755 instanceof MatchResultScreen);
        Console.run("click 367 224");
        assertEquals("[recv] p$leave []", serverLine("[recv]"));
        // The main screen appears only after the server's own p$leave arrives, which is why the
        // test sends it.
        send("[\"p$leave\"]");
        until(() -> client.field_1755 instanceof RankedMainScreen);
    }

    @Test
    void resultListsRankThenScoreAndLabelWinnerAndPlaces() {
        OnlineMatch match = new OnlineMatch(MatchType.PRIVATE, "R", List.of(), null, Set.of(), "", 8, null, new MatchOption(), new OnlineQueue(MatchType.PRIVATE));
        // Ranks A 2, B 0, C 1, D 3, all with score 0.
        OnlinePlayer a = ranked(match, "A", 0, 2), b = ranked(match, "B", 0, 0), c = ranked(match, "C", 0, 1), d = ranked(match, "D", 0, 3);
        match.setResult(new OnlineMatchResult(c.getUUID(), 1000));
        client.method_1507(new MatchResultScreen(match));
        // A separate widget built on the open screen, so its entries can be rebuilt and read
        // directly.
        MatchResultMemberListWidget list = new MatchResultMemberListWidget(client, (MatchResultScreen) client.field_1755, match);
        // Ranked first by place, the unranked last; only the winner and places past first are labelled.
        list.updatePlayerList(match.getPlayers());
        // Rank 0 sorts after every ranked player, so the order is C (1), A (2), D (3), B (0).
        assertEquals(List.of(c, a, d, b), list.method_25396().stream().map(entry -> entry.onlinePlayer).toList());
        assertEquals(List.of(Set.of("Winner!"), Set.of("#2"), Set.of("#3"), Set.of()), list.method_25396().stream().map(MatchResultScreenTest::labels).toList());

        // Most-percent orders by score and labels everyone with it.
        match.getOption().setGameMode(new MostPercentGameMode());
        match.getPlayLog(a).setResult(40, 2);
        match.getPlayLog(b).setResult(75, 0);
        match.getPlayLog(c).setResult(60, 1);
        list.updatePlayerList(List.of(a, b, c));
        // Scores 75, 60, 40 put B, C, A highest first, ignoring ranks 0, 1, 2.
        assertEquals(List.of(b, c, a), list.method_25396().stream().map(entry -> entry.onlinePlayer).toList());
        assertEquals(List.of(Set.of("75"), Set.of("60"), Set.of("40")), list.method_25396().stream().map(MatchResultScreenTest::labels).toList());

        // A compact list keeps its place when a player drops out and it stays compact.
        List<OnlinePlayer> many = new ArrayList<>(List.of(a, b, c, d));
        // Ten players in all. Cutting the list to nine below must keep the value set through
        // method_25307.
        for (int i = 0; i < 6; i++) many.add(ranked(match, "P" + i, 0, 0));
        list.updatePlayerList(many);
        list.method_25307(50);
        list.updatePlayerList(many.subList(0, 9));
        assertEquals(50, list.method_25341());
    }

    private static OnlinePlayer ranked(OnlineMatch match, String name, int score, int rank) {
        // A name-based UUID maps the same name to the same id on every call.
        OnlinePlayer player = new OnlinePlayer(UUID.nameUUIDFromBytes(name.getBytes()), name);
        match.addPlayer(player);
        match.getPlayLog(player).setResult(score, rank);
        return player;
    }

    private static Set<String> labels(MatchResultMemberListWidget.ResultEntry entry) {
        // Clears earlier draws so the returned set holds only this entry's text.
        client.field_1772.drawn.clear();
        entry.renderWidget(new class_4587(), 0, 0, 0, 200, 34, 0, 0, false, 0, 0);
        return Sets.newHashSet(Console.frameText());
    }

    // Steve hosts, Alex and Kim co-host, so all three share one list; the flag words follow the
    // option's seeds and bot fields.
    private static OnlineMatch init(MatchType type, String flags) throws Exception {
        // The players are Steve, Alex and Kim; me() hosts, and Alex and Kim are passed as
        // co-hosts. The flags fill two slots of the fixed option list.
        return TestClient.init(type, player("Steve", false) + ", " + player("Alex", false) + ", " + player("Kim", false), me(), ALEX + ";" + KIM, "{}",
                "\"\", \"\", \"\", \"\", false, 0, " + flags + ", \"ANY\", \"\", \"\", \"\", 0, 0, 0, 0, 0, 5, 0, 0, \"default\", 3, 1");
    }
}
