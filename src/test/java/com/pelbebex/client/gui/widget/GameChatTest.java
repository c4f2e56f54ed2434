/*
 * The game's own chat during a match: the chat screen's mute and private-chat toggles, and a line
 * typed with emoji tokens going out as glyphs and coming back to the chat log as aliases.
 */
package com.pelbebex.client.gui.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Sets;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.OnlineQueue;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.interaction.PlayerMuteManager;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.world.WorldCreator;
import com.pelbebex.client.world.WorldCreatorBuilder;

import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_408;
import net.minecraft.class_4185;
import net.minecraft.client.main.Console;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.gameserver.GameServer;

class GameChatTest {
    private static void tickUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000L;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < deadline, "timed out");
            Console.tick();
            LockSupport.parkNanos(5_000_000L);
        }
    }

    @Test
    void chatScreenTogglesAndSendsGlyphsThatComeBackAsAliases(@TempDir Path dir) throws Exception {
        class_310 client = Main.startClient(new String[0]);
        List<String> printed = Collections.synchronizedList(new ArrayList<>());
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(stdout, true) {
            @Override
            public void println(String line) {
                printed.add(line);
                super.println(line);
            }
        });
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        BlockingQueue<String> server = new LinkedBlockingQueue<>();
        GameServer gameServer = new GameServer(port, dir, server::add);
        gameServer.start();
        OnlinePlayer alex = OnlinePlayer.of("{\"uuid\":\"0000000000000000000000000000000a\",\"nickname\":\"Alex\"}");
        try {
            SocketInstance.getInstance().connect("http://localhost:" + port);
            assertTrue(server.poll(10, TimeUnit.SECONDS).startsWith("[connect] "));
            OnlineMatch match = new OnlineMatch(MatchType.RANKED, "ABC", List.of(PelbeBexClient.LOCAL_PLAYER, alex), null, Sets.newHashSet(),
                    "key", 2, null, new MatchOption(), new OnlineQueue(MatchType.RANKED));
            match.setStatus(MatchStatus.RUNNING);
            PelbeBexClient.setOnlineMatch(match);
            new WorldCreatorBuilder(1L, 2L).build().start();
            tickUntil(() -> client.field_1724 != null);
            server.clear();

            // T opens the chat; the opponent's mute toggle sits at the top left.
            Console.run("key 84");
            Console.tick();
            assertTrue(client.field_1755 instanceof class_408);
            class_339 mute = (class_339) client.field_1755.method_25396().stream().filter(e -> e instanceof class_4185).findFirst().get();
            String off = mute.method_25369().getString();
            Console.run("click 12 12");
            assertTrue(PlayerMuteManager.isMutedPlayer(alex.getUUID()));
            assertFalse(off.equals(mute.method_25369().getString()));
            Console.run("click 12 12");
            assertFalse(PlayerMuteManager.isMutedPlayer(alex.getUUID()));
            assertEquals(off, mute.method_25369().getString());
            Console.tick();

            // The token turns into its glyph as it is typed; the glyph goes to the game server and
            // the chat log names it by its alias.
            Console.run("type :smile: hi");
            Console.run("key 257");
            assertEquals("[recv] p$chat [\"\ue000 hi\"]", server.poll(10, TimeUnit.SECONDS));
            String name = PelbeBexClient.LOCAL_PLAYER.getNickname();
            tickUntil(() -> printed.contains("[chat] <" + name + "> :smile: hi"));

            // The indicator above the field switches to private chat: nothing goes to the game
            // server and the line comes back marked.
            Console.run("key 84");
            Console.tick();
            Console.run("click 5 210");
            assertTrue(PelbeBexClient.PRIVATE_CHAT_MODE);
            Console.tick();
            Console.run("type psst");
            Console.run("key 257");
            tickUntil(() -> printed.contains("[chat] \u24c5 <" + name + "> psst"));
            assertNull(server.poll(300, TimeUnit.MILLISECONDS));
        } finally {
            PelbeBexClient.PRIVATE_CHAT_MODE = false;
            WorldCreator.getInstance().leaveWorld();
            Console.tick();
            PelbeBexClient.setOnlineMatch(null);
            System.setOut(stdout);
            SocketInstance.getInstance().close();
            gameServer.stop();
        }
    }
}
