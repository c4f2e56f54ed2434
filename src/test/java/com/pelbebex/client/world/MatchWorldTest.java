/*
 * The match world: built and started as the m$seed handler does it, and its server player sending
 * snapshots to the spectators through the game server.
 */
package com.pelbebex.client.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Sets;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.GameplayAntiCheat;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.RankedTransitionOverlay;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.OnlineQueue;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.vanillafix.RenderTaskQueue;
import com.redlimerl.speedrunigt.option.SpeedRunOption;
import com.redlimerl.speedrunigt.timer.InGameTimer;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import net.minecraft.class_1132;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.client.main.Console;
import net.minecraft.client.main.Main;
import net.vibzz.woodlightingstandards.Woodlightingstandards;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.gameserver.GameServer;

class MatchWorldTest {
    private final class_310 client = Main.startClient(new String[0]);

    private OnlineMatch match(MatchOption option) {
        OnlinePlayer spectator = OnlinePlayer.of("{\"uuid\":\"0000000000000000000000000000000c\",\"nickname\":\"Eye\",\"spectator\":true}");
        OnlineMatch match = new OnlineMatch(MatchType.RANKED, "ABC", List.of(PelbeBexClient.LOCAL_PLAYER, spectator), null, Sets.newHashSet(),
                "key", 2, null, option, new OnlineQueue(MatchType.RANKED));
        PelbeBexClient.setOnlineMatch(match);
        return match;
    }

    // Runs the client loop, a frame every few milliseconds, until the condition holds.
    private static void tickUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000L;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < deadline, "timed out");
            Console.tick();
            LockSupport.parkNanos(5_000_000L);
        }
    }

    @AfterEach
    void leave() {
        WorldCreator.getInstance().leaveWorld();
        Console.tick();
        PelbeBexClient.setOnlineMatch(null);
    }

    @Test
    void matchWorldStartsWithTheSeedsAndTheFlagRules() {
        MatchOption option = new MatchOption();
        for (MatchFlag.Type type : List.of(MatchFlag.Type.HARDCORE, MatchFlag.Type.ALLOW_USE_COMMANDS, MatchFlag.Type.MODIFIED_PORTAL_BEHAVIORS, MatchFlag.Type.CLEAN_SPAWN,
                MatchFlag.Type.STANDARDIZED_PERCH, MatchFlag.Type.BEGINNER_MODE, MatchFlag.Type.DISABLE_MODIFIED_LOOT_TABLES, MatchFlag.Type.STANDARDIZED_WOODLIGHTS)) {
            option.getFlag().setFlag(type, true);
        }
        option.setLowerNodeHeight(3);
        SpeedRunOption.setOption(RankedOptions.WORLD_QUEUE_SIZE_MATCH, 2);
        SpeedRunOption.setOption(RankedOptions.WORLD_QUEUE_PRIORITY_MATCH, 5);
        OnlineMatch onlineMatch = this.match(option);

        // The m$seed render task, as the handler queues it.
        ((RenderTaskQueue) this.client).ranked$addRenderTask(() -> {
            WorldCreator.getInstance().leaveWorld();
            PelbeBexClient.exitReplay();
            onlineMatch.reset();
            GameplayAntiCheat.onMatchStart();
            onlineMatch.setStatus(MatchStatus.START_GEN);
            WorldCreatorBuilder builder = new WorldCreatorBuilder(11L, 22L).setTheEndSeed(33L).setRNGSeed(44L);
            builder.setHardcore(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.HARDCORE));
            builder.addGameRulesConsumer(gameRules -> {
                gameRules.method_20746(RankedGameRules.MODIFIED_PORTAL_BEHAVIORS).method_20758(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.MODIFIED_PORTAL_BEHAVIORS), null);
                gameRules.method_20746(RankedGameRules.CLEAN_SPAWN_BLOCK_ENTITIES).method_20758(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.CLEAN_SPAWN), null);
                gameRules.method_20746(RankedGameRules.DISABLE_MINING_FATIGUE).method_20758(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_MINING_FATIGUE), null);
                gameRules.method_20746(RankedGameRules.MODIFY_PIGLIN_BARTER).method_20758(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.MODIFY_PIGLIN_BARTER), null);
                gameRules.method_20746(RankedGameRules.NO_MONSTER_SPAWN_IN_BASTION).method_20758(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.NO_MONSTER_SPAWN_IN_BASTION), null);
                gameRules.method_20746(RankedGameRules.STANDARDIZED_DRAGON_PERCH).method_20758(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.STANDARDIZED_PERCH), null);
                gameRules.method_20746(RankedGameRules.LOWER_DRAGON_FIRST_NODE).method_27331(class_1928.class_4312.method_20768(onlineMatch.getOption().getLowerNodeHeight()).method_20773(), null);
                gameRules.method_20746(RankedGameRules.IMMEDIATELY_DRAGON_PERCH).method_20758(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.IMMEDIATELY_DRAGON_PERCH), null);
                gameRules.method_20746(RankedGameRules.GENERATE_ARTIFICIAL_LAVA_POOLS).method_20758(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.GENERATE_ARTIFICIAL_LAVA_POOLS), null);
                if (onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.BEGINNER_MODE)) {
                    gameRules.method_20746(class_1928.field_19389).method_20758(true, null);
                    gameRules.method_20746(RankedGameRules.RESPAWN_AT_MAJOR_SPLIT).method_20758(true, null);
                }
                gameRules.method_20746(RankedGameRules.MODIFIED_LOOT_TABLES).method_20758(!onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_MODIFIED_LOOT_TABLES), null);
                gameRules.method_20746(RankedGameRules.REPLACE_ZOMBIE_SPAWNER).method_20758(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.REPLACE_ZOMBIE_SPAWNER), null);
                gameRules.method_20746(Woodlightingstandards.STANDARDIZE_WOODLIGHT).method_20758(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.STANDARDIZED_WOODLIGHTS), null);
                gameRules.method_20746(RankedGameRules.STANDARDIZED_DRAGON_PATH).method_20758(true, null);
                gameRules.method_20746(RankedGameRules.STANDARDIZED_STRONGHOLD).method_20758(true, null);
            });
            builder.setQueueSettings(SpeedRunOption.getOption(RankedOptions.WORLD_QUEUE_SIZE_MATCH), SpeedRunOption.getOption(RankedOptions.WORLD_QUEUE_PRIORITY_MATCH));
            builder.setTimerConsumer((timer, serverInfo) -> ClientUtils.initTimer(onlineMatch, serverInfo.getWorldName(), 0));
            builder.setJoinConsumer(creator -> onlineMatch.getOption().getGameMode().onBeforeJoinWorld(creator));
            if (onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.ALLOW_USE_COMMANDS)) {
                builder.setAllowCommands(true);
            }
            AtomicReference<RankedTransitionOverlay> reference = new AtomicReference<>();
            WorldCreator worldCreator = builder.setAfterServerSetup(() -> reference.get().fadeOut()).build();
            RankedTransitionOverlay overlay = new RankedTransitionOverlay(transition -> {
            }, false);
            reference.set(overlay);
            class_310.method_1551().method_18502(overlay);
            overlay.fadeIn();
            PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
                while (!overlay.isFadeInFinished()) {
                    Thread.yield();
                    LockSupport.parkNanos("waiting for ready to requeue", 100000L);
                }
                class_310.method_1551().execute(worldCreator::start);
            });
        });
        // The after-setup callback fades the overlay out, and it takes itself off once clear.
        tickUntil(() -> this.client.field_1724 != null && this.client.method_18506() == null);

        class_1132 server = this.client.method_1576();
        assertEquals(11L, server.method_30002().method_8412());
        assertEquals(22L, server.getWorld(class_1937.field_25180).method_8412());
        assertEquals(33L, server.getWorld(class_1937.field_25181).method_8412());
        assertEquals(new Random(44L).nextLong(), server.method_30002().field_9229.nextLong());
        assertTrue(server.method_27728().isHardcore());
        assertTrue(server.method_27728().method_194());
        assertEquals(2, server.getWorldGenQueueSize());
        assertEquals(5, server.getWorldGenPriority());
        class_1928 rules = server.method_30002().method_8450();
        for (class_1928.class_4313<class_1928.class_4310> on : List.of(RankedGameRules.MODIFIED_PORTAL_BEHAVIORS, RankedGameRules.CLEAN_SPAWN_BLOCK_ENTITIES,
                RankedGameRules.STANDARDIZED_DRAGON_PERCH, class_1928.field_19389, RankedGameRules.RESPAWN_AT_MAJOR_SPLIT, Woodlightingstandards.STANDARDIZE_WOODLIGHT,
                RankedGameRules.STANDARDIZED_DRAGON_PATH, RankedGameRules.STANDARDIZED_STRONGHOLD)) {
            assertTrue(rules.method_8355(on));
        }
        for (class_1928.class_4313<class_1928.class_4310> off : List.of(RankedGameRules.DISABLE_MINING_FATIGUE, RankedGameRules.MODIFY_PIGLIN_BARTER,
                RankedGameRules.NO_MONSTER_SPAWN_IN_BASTION, RankedGameRules.IMMEDIATELY_DRAGON_PERCH, RankedGameRules.GENERATE_ARTIFICIAL_LAVA_POOLS,
                RankedGameRules.MODIFIED_LOOT_TABLES, RankedGameRules.REPLACE_ZOMBIE_SPAWNER)) {
            assertFalse(rules.method_8355(off));
        }
        assertEquals(3, rules.method_20746(RankedGameRules.LOWER_DRAGON_FIRST_NODE).get());
        // The timer runs for the started world, in the match's category.
        assertEquals(server.method_27728().getLevelName(), InGameTimer.getInstance().getWorldName());
        assertSame(option.getCategory(), InGameTimer.getInstance().getCategory());

        // Done on the result screen stops this world.
        WorldCreator.getInstance().stopWorld();
        assertFalse(server.method_3806());
        assertNull(this.client.method_1576());
    }

    @Test
    void serverPlayerSendsChangedSnapshotsToSpectators(@TempDir Path dataDir) throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        BlockingQueue<String> console = new LinkedBlockingQueue<>();
        GameServer gameServer = new GameServer(port, dataDir, console::add);
        gameServer.start();
        try {
            SocketInstance.getInstance().connect("http://localhost:" + port);
            assertTrue(console.poll(10, TimeUnit.SECONDS).startsWith("[connect] "));
            OnlineMatch match = this.match(new MatchOption());
            match.setStatus(MatchStatus.RUNNING);
            match.getReplay().getPersonalPlayerTracker().setRange(100);
            new WorldCreatorBuilder(1L, 2L).build().start();
            // The player's first tick, as it joins, sends the stats; the empty inventory is what was last sent.
            tickUntil(() -> this.client.field_1724 != null);
            assertEquals("[recv] p$stats [\"0:0:0:0:0:0:0:0:0:0:0:0:0:0:0\"]", console.poll(10, TimeUnit.SECONDS));
            class_3222 player = this.client.method_1576().method_3760().method_14571().get(0);
            player.field_7514.field_7547.set(0, new class_1799(class_1802.field_8634, 3));
            // Inventory is checked every 10 ticks and stats every 100: only the changed inventory goes out.
            for (int i = 0; i < 110; i++) Console.tick();
            assertEquals("[recv] p$inventory [\"0:ender_pearl:3\"]", console.poll(10, TimeUnit.SECONDS));
            assertNull(console.poll(500, TimeUnit.MILLISECONDS));
            player.field_7514.field_7547.set(1, new class_1799(class_1802.field_8634, 1));
            for (int i = 0; i < 10; i++) Console.tick();
            assertEquals("[recv] p$inventory [\"0:ender_pearl:3,1:ender_pearl:1\"]", console.poll(10, TimeUnit.SECONDS));
            assertNull(console.poll(500, TimeUnit.MILLISECONDS));
        } finally {
            SocketInstance.getInstance().close();
            gameServer.stop();
        }
    }
}
