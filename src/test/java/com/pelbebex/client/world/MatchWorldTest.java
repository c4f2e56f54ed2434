/*
 * The match world: started by the m$seed handler from what the server sends, and its server player
 * sending snapshots to the spectators through the game server.
 */
package com.pelbebex.client.world;

import static com.pelbebex.client.TestClient.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.TestClient;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.gui.text.EmojiRegistry;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.redlimerl.speedrunigt.timer.InGameTimer;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1132;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.client.main.Console;
import net.vibzz.woodlightingstandards.Woodlightingstandards;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * TestClient supplies the client, the game server's console and the init, send, until, me, id,
 * player and option helpers used here.
 */
@ExtendWith(TestClient.class)
class MatchWorldTest {
    /**
     * The roster text handed to init: Steve and Eye, built with player and the flags false and
     * true.
     */
    private static final String PLAYERS = player("Steve", false) + ", " + player("Eye", true);

    @AfterEach
    void leave() {
        // Each test leaves its world and ticks once so the stop is processed. Clearing the online
        // match lets the next init start from nothing.
        WorldCreator.getInstance().leaveWorld();
        Console.tick();
        PelbeBexClient.setOnlineMatch(null);
    }

    @Test
    void matchWorldStartsWithTheSeedsAndTheFlagRules() throws Exception {
        MatchFlag flag = MatchFlag.empty();
        for (MatchFlag.Type type : List.of(MatchFlag.Type.HARDCORE, MatchFlag.Type.ALLOW_USE_COMMANDS, MatchFlag.Type.MODIFIED_PORTAL_BEHAVIORS, MatchFlag.Type.CLEAN_SPAWN,
                MatchFlag.Type.STANDARDIZED_PERCH, MatchFlag.Type.BEGINNER_MODE, MatchFlag.Type.DISABLE_MODIFIED_LOOT_TABLES, MatchFlag.Type.STANDARDIZED_WOODLIGHTS)) {
            // The eight types are set on an empty flag, and its two words are spliced into the
            // init option string.
            flag.setFlag(type, true);
        }
        // The flag words, category High% and a lower dragon node height of 3.
        OnlineMatch match = init(MatchType.RANKED, PLAYERS, me(), "", "{}", "\"\", \"\", \"\", \"\", false, 0, " + flag.getFlagValue(0) + ", " + flag.getFlagValue(1)
                + ", \"HIGH\", \"\", \"\", \"\", 0, 0, 0, 0, 0, 3, 0, 0, \"default\", 3, 0");
        // The four seeds, the overworld seed type and whether the seed may change.
        send("[\"m$seed\", \"" + base64("11") + "\", \"" + base64("22") + "\", \"" + base64("33") + "\", \"" + base64("44") + "\", \"VILLAGE\", false]");
        // The after-setup callback fades the overlay out, and it takes itself off once clear.
        until(() -> client.field_1724 != null && client.method_18506() == null);

        class_1132 server = client.method_1576();
        // m$seed gives each seed as base64 of its decimal text, so "11" reads back as 11L.
        assertEquals(11L, server.method_30002().method_8412());
        assertEquals(22L, server.getWorld(class_1937.field_25180).method_8412());
        assertEquals(33L, server.getWorld(class_1937.field_25181).method_8412());
        // The fourth seed, 44, is checked indirectly: the next value drawn from field_9229 of
        // method_30002 must equal the first value of a fresh Random(44).
        assertEquals(new Random(44L).nextLong(), server.method_30002().field_9229.nextLong());
        assertTrue(server.method_27728().isHardcore());
        // method_194 is true here with ALLOW_USE_COMMANDS set, and false in the spectator test
        // below.
        assertTrue(server.method_27728().method_194());
        class_1928 rules = server.method_30002().method_8450();
        // Game rules that must all be on after these flags; the loop fails on the first one that
        // is off.
        for (class_1928.class_4313<class_1928.class_4310> on : List.of(RankedGameRules.MODIFIED_PORTAL_BEHAVIORS, RankedGameRules.CLEAN_SPAWN_BLOCK_ENTITIES,
                RankedGameRules.STANDARDIZED_DRAGON_PERCH, class_1928.field_19389, RankedGameRules.RESPAWN_AT_MAJOR_SPLIT, Woodlightingstandards.STANDARDIZE_WOODLIGHT,
                RankedGameRules.STANDARDIZED_DRAGON_PATH, RankedGameRules.STANDARDIZED_STRONGHOLD)) {
            assertTrue(rules.method_8355(on));
        }
        // Rules that must stay off under the same flags. MODIFIED_LOOT_TABLES is among them while
        // DISABLE_MODIFIED_LOOT_TABLES is set.
        for (class_1928.class_4313<class_1928.class_4310> off : List.of(RankedGameRules.DISABLE_MINING_FATIGUE, RankedGameRules.MODIFY_PIGLIN_BARTER,
                RankedGameRules.NO_MONSTER_SPAWN_IN_BASTION, RankedGameRules.IMMEDIATELY_DRAGON_PERCH, RankedGameRules.GENERATE_ARTIFICIAL_LAVA_POOLS,
                RankedGameRules.MODIFIED_LOOT_TABLES, RankedGameRules.REPLACE_ZOMBIE_SPAWNER)) {
            assertFalse(rules.method_8355(off));
        }
        // The integer rule carries the 3 placed in the option string.
        assertEquals(3, rules.method_20746(RankedGameRules.LOWER_DRAGON_FIRST_NODE).get());
        // The timer runs for the started world, in the match's category.
        assertEquals(server.method_27728().getLevelName(), InGameTimer.getInstance().getWorldName());
        // assertSame: the timer holds the very category object of the match option (HIGH), not an
        // equal copy.
        assertSame(match.getOption().getCategory(), InGameTimer.getInstance().getCategory());

        // Done on the result screen stops this world, on the client's next tick.
        WorldCreator.getInstance().stopWorld();
        Console.tick();
        // Once the tick has run, method_3806 of the old server is false and the client has no
        // method_1576 server left.
        assertFalse(server.method_3806());
        assertNull(client.method_1576());
    }

    /**
     * Seeds go out as base64 of their decimal text, matching how m$seed reads them.
     */
    private static String base64(String seed) {
        return Base64.getEncoder().encodeToString(seed.getBytes(StandardCharsets.UTF_8));
    }

    /** m$seed with the overworld seed type and the seed-change flag, then any further arguments. */
    private static void seed(String more) throws Exception {
        // The six fixed arguments are always sent; more must begin with a comma. The same wait as
        // in the first test holds the test until setup has finished.
        send("[\"m$seed\", \"" + base64("1") + "\", \"" + base64("2") + "\", \"" + base64("3") + "\", \"" + base64("4") + "\", \"VILLAGE\", false" + more + "]");
        until(() -> client.field_1724 != null && client.method_18506() == null);
    }

    @Test
    void spectatorListedInInitWatchesWithCommandsOffAndTheReplayOn() throws Exception {
        // The local player enters the roster as a spectator with roleType 3, and Alex is the other
        // member.
        init(MatchType.RANKED, "{\"uuid\": \"" + me() + "\", \"nickname\": \"Steve\", \"spectator\": true, \"roleType\": 3}, " + player("Alex", false), id("Alex"), "", "{}", option(0, ""));
        // The roleType from the init entry is the role the emoji registry checks locks against.
        assertEquals(3, EmojiRegistry.getLocalRole());
        seed("");
        assertEquals(class_1934.field_9219, client.method_1576().method_27728().getGameMode());
        assertFalse(client.method_1576().method_27728().method_194());
        // For a spectator the world starts with the replay playing.
        assertTrue(ReplayProcessor.isReplaying());
    }

    @Test
    void scoutInAModeWithCheatsJoinsWithCommands() throws Exception {
        // Swaps the default mode token for scout_route with enableCheat true; the escaped quotes
        // put \" inside the JSON string argument.
        String option = option(0, "").replace("\"default\"", "\"scout_route:{\\\"enableCheat\\\": true}\"");
        // The value is sent as the extra m$seed argument after the seed-change flag.
        for (boolean scouting : new boolean[]{true, false}) {
            init(MatchType.RANKED, PLAYERS, me(), "", "{}", option);
            seed(", " + scouting);
            class_3222 player = client.method_1576().method_3760().method_14571().get(0);
            // The command result is 1 only when that argument is true, for the same cheat-enabled
            // mode.
            assertEquals(scouting ? 1 : 0, client.method_1576().method_3734().method_9249(player.method_5671(), "/gamerule keepInventory"));
            // Leaving by hand lets the second pass start with no world; @AfterEach runs leave once
            // more after the loop.
            leave();
        }
    }

    @Test
    void serverPlayerSendsChangedSnapshotsToSpectators() throws Exception {
        OnlineMatch match = init(MatchType.RANKED, PLAYERS, me(), "", "{}", option(0, ""));
        match.setStatus(MatchStatus.RUNNING);
        match.getReplay().getPersonalPlayerTracker().setRange(100);
        // The match is set running and the tracker range set before the world starts directly from
        // two seeds, without m$seed.
        new WorldCreatorBuilder(1L, 2L).build().start();
        // The player's first tick, as it joins, sends the stats; the empty inventory is what was last sent.
        until(() -> client.field_1724 != null);
        assertEquals("[recv] p$stats [\"0:0:0:0:0:0:0:0:0:0:0:0:0:0:0\"]", SERVER_CONSOLE.poll(10, TimeUnit.SECONDS));
        class_3222 player = client.method_1576().method_3760().method_14571().get(0);
        // Puts 3 ender pearls into slot 0 of field_7547 of field_7514.
        player.field_7514.field_7547.set(0, new class_1799(class_1802.field_8634, 3));
        // Inventory is checked every 10 ticks and stats every 100: only the changed inventory goes out.
        for (int i = 0; i < 110; i++) Console.tick();
        // 110 ticks cover eleven inventory checks and one stats check; only the first check after
        // the change sends, in slot:item:count form.
        assertEquals("[recv] p$inventory [\"0:ender_pearl:3\"]", SERVER_CONSOLE.poll(10, TimeUnit.SECONDS));
        // Nothing else arrives: the stats check sends nothing, and the later inventory checks find
        // nothing new.
        assertNull(SERVER_CONSOLE.poll(500, TimeUnit.MILLISECONDS));
        player.field_7514.field_7547.set(1, new class_1799(class_1802.field_8634, 1));
        for (int i = 0; i < 10; i++) Console.tick();
        // The second message lists both slots, so each p$inventory carries the whole current
        // inventory, comma-joined, not just the changed slot.
        assertEquals("[recv] p$inventory [\"0:ender_pearl:3,1:ender_pearl:1\"]", SERVER_CONSOLE.poll(10, TimeUnit.SECONDS));
        assertNull(SERVER_CONSOLE.poll(500, TimeUnit.MILLISECONDS));
    }
}
