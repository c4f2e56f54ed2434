/*
 * The game's own chat during a match: the chat screen's mute and private-chat toggles, and a line
 * typed with emoji tokens going out as glyphs and coming back to the chat log as aliases.
 */
package com.pelbebex.client.gui.widget;

import static com.pelbebex.client.TestClient.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Sets;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.TestClient;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.OnlineQueue;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.interaction.PlayerMuteManager;
import com.pelbebex.client.world.WorldCreator;
import com.pelbebex.client.world.WorldCreatorBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_339;
import net.minecraft.class_408;
import net.minecraft.class_4185;
import net.minecraft.client.main.Console;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(TestClient.class)
class GameChatTest {
    @Test
    void chatScreenTogglesAndSendsGlyphsThatComeBackAsAliases() throws Exception {
        OnlinePlayer alex = OnlinePlayer.of(player("Alex", false));
        try {
            OnlineMatch match = new OnlineMatch(MatchType.RANKED, "ABC", List.of(PelbeBexClient.LOCAL_PLAYER, alex), null, Sets.newHashSet(),
                    "key", 2, null, new MatchOption(), new OnlineQueue(MatchType.RANKED));
            match.setStatus(MatchStatus.RUNNING);
            PelbeBexClient.setOnlineMatch(match);
            new WorldCreatorBuilder(1L, 2L).build().start();
            until(() -> client.field_1724 != null);
            SERVER_CONSOLE.clear();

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
            assertEquals("[recv] p$chat [\"\ue000 hi\"]", serverLine("[recv]"));
            String name = PelbeBexClient.LOCAL_PLAYER.getNickname();
            until(() -> CLIENT_CONSOLE.contains("[chat] <" + name + "> :smile: hi"));

            // The indicator above the field switches to private chat: nothing goes to the game
            // server and the line comes back marked.
            Console.run("key 84");
            Console.tick();
            Console.run("click 5 210");
            assertTrue(PelbeBexClient.PRIVATE_CHAT_MODE);
            Console.tick();
            Console.run("type psst");
            Console.run("key 257");
            until(() -> CLIENT_CONSOLE.contains("[chat] \u24c5 <" + name + "> psst"));
            assertNull(SERVER_CONSOLE.poll(300, TimeUnit.MILLISECONDS));

            // A command in an emoji-only room still reaches the game.
            PelbeBexClient.PRIVATE_CHAT_MODE = false;
            match.getOption().setChatMode(1);
            Console.run("key 84");
            Console.tick();
            Console.run("type /gamerule keepInventory");
            Console.run("key 257");
            until(() -> CLIENT_CONSOLE.contains("[chat] Unknown or incomplete command"));
        } finally {
            PelbeBexClient.PRIVATE_CHAT_MODE = false;
            WorldCreator.getInstance().leaveWorld();
            Console.tick();
            PelbeBexClient.setOnlineMatch(null);
        }
    }
}
