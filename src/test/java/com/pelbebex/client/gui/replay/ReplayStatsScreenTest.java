/*
 * The stats screen while spectating a match: opened the game's way, it shows the replayed players'
 * values from m$replay instead of the viewer's own, which are back once it closes.
 */
package com.pelbebex.client.gui.replay;

import static com.pelbebex.client.TestClient.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.TestClient;
import com.pelbebex.client.info.match.MatchType;

import java.util.UUID;

import net.minecraft.class_327;
import net.minecraft.class_3445;
import net.minecraft.class_3468;
import net.minecraft.client.main.Console;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(TestClient.class)
class ReplayStatsScreenTest {

    @Test
    void statsScreenShowsEachReplayedPlayerAndKeepsTheTabOnSwitching() throws Exception {
        // Bob sends nothing, so only Alex and Eye are listed.
        init(MatchType.RANKED, player("Steve", true) + ", " + player("Alex", false) + ", " + player("Bob", false) + ", " + player("Eye", false), me(), "", "{}", option(0, ""));
        send("[\"m$seed\", \"MQ==\", \"Mg==\", \"Mw==\", \"NA==\", \"VILLAGE\", false]");
        until(() -> client.field_1724 != null && client.method_18506() == null);
        // Each m$replay carries a player id, a tick count, a colon-separated stats field,
        // item:count trades and two more numbers. The 321 in the first player's stats field is
        // what the general tab must show beside the pearl distance label.
        send("[\"m$replay\", \"" + id("Alex") + "\", 1200, \"2:5:0:0:0:321:0:0:0:0:0:0:0:0:0\", \"ender_pearl:4\", 0, 0]");
        send("[\"m$replay\", \"" + id("Eye") + "\", 600, \"0:1:0:0:0:77:0:0:0:0:0:0:0:0:0\", \"obsidian:2\", 0, 0]");
        // Waits on the later event only, since events reach the handlers in the order they were
        // sent. Once the second player's tracker has a non-negative last tick count, both events
        // have been read.
        until(() -> PelbeBexClient.getReplayProcessor().flatMap(p -> p.getTracker(UUID.nameUUIDFromBytes("Eye".getBytes()))).map(t -> t.getLastTicks() >= 0).orElse(false));

        // Gives the viewer's own stat handler 7 for one custom stat, so the last assertion can
        // show the viewer's value comes back after the replay stats screen closes.
        class_3445<?> played = class_3468.field_15419.method_14956(class_3468.field_15417);
        client.field_1724.method_3143().method_15023(client.field_1724, played, 7);
        // With no screen open, key 256 brings up the game's menu, whose stats button is clicked
        // next.
        Console.run("key 256");
        Console.tick();
        clickText(t("gui.stats"), false);
        Console.tick();
        assertTrue(shown("Alex") && shown(t("projectelo.replay.general.pearl_distance")) && shown("321"));
        // The trades tab is found from where its label was drawn in the last frame and must have
        // field_22763 set before it is clicked.
        assertTrue(at(t("projectelo.replay.trades.tab")).field_22763);
        clickText(t("projectelo.replay.trades.tab"), false);
        Console.tick();
        assertTrue(shown("Ender Pearl") && shown("4"));

        // The arrow to the next replayed player is clicked at its drawn position, 2 px down into
        // the text row, rather than through a widget lookup.
        class_327.Drawn arrow = client.field_1772.drawn.stream().filter(d -> d.text().equals(">")).findFirst().orElseThrow();
        Console.run("click " + arrow.x() + " " + (arrow.y() + 2));
        Console.tick();
        // The trades tab stays selected after the switch: the second player's trade is shown, not
        // the general stats.
        assertTrue(shown("Eye") && shown("Obsidian") && shown("2"));
        Console.run("key 256");
        // Key 256 closes the screen, and the viewer's own value of 7 reads back unchanged.
        assertEquals(7, client.field_1724.method_3143().method_15025(played));
    }
}
