/*
 * The match chat in the private-room lobby, driven through the client console with the stand-in
 * game server: suggestions, the emoji picker, sending under slowmode, receiving with mentions and
 * the chat modes.
 */
package com.pelbebex.client.gui.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Sets;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.screen.match.room.privateroom.PrivateRoomScreen;
import com.pelbebex.client.gui.text.ChatMentions;
import com.pelbebex.client.gui.text.EmojiRegistry;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.OnlineQueue;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.UUIDUtils;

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

import net.minecraft.class_1074;
import net.minecraft.class_310;
import net.minecraft.client.main.Console;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.gameserver.GameServer;

class MatchChatWidgetTest {
    private static final String SMILE = glyph("smile");
    private static final BlockingQueue<String> SERVER = new LinkedBlockingQueue<>();
    private static final List<String> PRINTED = Collections.synchronizedList(new ArrayList<>());
    private static final PrintStream STDOUT = System.out;
    private static final OnlinePlayer ALEX = OnlinePlayer.of("{\"uuid\":\"0000000000000000000000000000000a\",\"nickname\":\"Alex\"}");
    private static GameServer server;
    private static class_310 client;
    private static MatchChatWidget chat;

    private static String glyph(String alias) {
        return String.valueOf(EmojiRegistry.BY_NAME.get(alias).getChar());
    }

    @BeforeAll
    static void start(@TempDir Path dir) throws Exception {
        System.setOut(new PrintStream(STDOUT, true) {
            @Override
            public void println(String line) {
                PRINTED.add(line);
                super.println(line);
            }
        });
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = new GameServer(port, dir, SERVER::add);
        server.start();
        client = Main.startClient(new String[0]);
        SocketInstance.getInstance().connect("http://localhost:" + port);
        assertTrue(SERVER.poll(10, TimeUnit.SECONDS).startsWith("[connect] "));
    }

    @AfterAll
    static void stop() {
        PelbeBexClient.setOnlineMatch(null);
        client.method_1507(null);
        SocketInstance.getInstance().close();
        server.stop();
        System.setOut(STDOUT);
    }

    // A private room of the local player and Alex, under the given options and host; the lobby
    // opens with its chat field focused.
    private static void lobby(String option, OnlinePlayer host) {
        MatchChatWidget.clearChat();
        MatchChatWidget.LATEST_CHAT_SUBMIT = 0;
        PelbeBexClient.setOnlineMatch(new OnlineMatch(MatchType.PRIVATE, "ABC", List.of(PelbeBexClient.LOCAL_PLAYER, ALEX), host,
                Sets.newHashSet(), "key", 2, null, PelbeBexClient.GSON.fromJson(option, MatchOption.class), new OnlineQueue(MatchType.PRIVATE)));
        // The pointer rests away from the chat, so it hovers no suggestion.
        client.mouseX = client.mouseY = 0;
        client.method_1507(new PrivateRoomScreen(null, null, true));
        chat = (MatchChatWidget) client.field_1755.method_25399();
        Console.tick();
        SERVER.clear();
        PRINTED.clear();
    }

    @Test
    void tokensOfferEmojisAndMembersAndCompletionSplicesThemIn() {
        lobby("{}", PelbeBexClient.LOCAL_PLAYER);
        Console.run("type hi @");
        Console.tick();
        assertTrue(Console.frameText().containsAll(List.of("@everyone", "Alex")));
        Console.run("type a");
        Console.tick();
        assertTrue(!Console.frameText().contains("@everyone") && Console.frameText().contains("Alex"));
        Console.run("key 258");
        assertEquals("hi @Alex ", chat.method_1882());

        // Only unlocked emojis are offered, best match first.
        Console.run("type :smi");
        Console.tick();
        assertTrue(Console.frameText().containsAll(List.of(":smile:", ":smiling_face_with_3_hearts:")));
        assertTrue(!Console.frameText().contains(":smirk:"));
        Console.run("key 258");
        assertEquals("hi @Alex " + SMILE, chat.method_1882());
        assertTrue(PRINTED.contains("[sound] minecraft:ui.button.click"));
    }

    @Test
    void thePickerInsertsAnUnlockedEmojiAndRefusesALockedOne() {
        lobby("{}", PelbeBexClient.LOCAL_PLAYER);
        // The picker button sits at the field's right end; its panel opens above the field.
        Console.run("click 90 224");
        Console.tick();
        Console.run("click 14 170");
        assertEquals(SMILE, chat.method_1882());
        // The third row's last emoji, laughing, needs a higher role.
        Console.run("click 78 194");
        assertEquals(SMILE, chat.method_1882());
        Console.run("press 78 194");
        Console.tick();
        assertTrue(Console.frameText().contains(class_1074.method_4662("projectelo.tooltip.emoji_locked.1")));
    }

    @Test
    void enterSendsGlyphsOncePerSlowmodeWindowAndTypingIsAnnounced() throws Exception {
        lobby("{\"slowmodeTime\":3}", PelbeBexClient.LOCAL_PLAYER);
        Console.run("key 72");
        assertEquals("[recv] p$writing []", SERVER.poll(10, TimeUnit.SECONDS));
        Console.run("type :smile: hello");
        Console.run("key 257");
        assertEquals("[recv] p$chat [\"" + SMILE + " hello\"]", SERVER.poll(10, TimeUnit.SECONDS));
        assertEquals("", chat.method_1882());
        Console.tick();
        // The line shows at once, wrapped to the field's width.
        assertTrue(Console.frameText().containsAll(List.of("<" + PelbeBexClient.LOCAL_PLAYER.getNickname() + "> " + SMILE, "hello")));

        // Inside the window Enter keeps the text and sends nothing; the countdown shows.
        Console.run("type again");
        Console.run("key 257");
        assertEquals("again", chat.method_1882());
        assertNull(SERVER.poll(300, TimeUnit.MILLISECONDS));
        Console.tick();
        assertTrue(Console.frameText().contains("\u231a 3"));
    }

    private static void tickUntil(String line) {
        long deadline = System.currentTimeMillis() + 10000L;
        while (!PRINTED.contains(line)) {
            assertTrue(System.currentTimeMillis() < deadline, line);
            Console.tick();
            LockSupport.parkNanos(5_000_000L);
        }
    }

    @Test
    void aMemberLineShowsAndItsMentionsChimeUnlessTheirSoundIsOff() throws Exception {
        lobby("{}", ALEX);
        String alex = "[\"p$chat\", \"" + UUIDUtils.toString(ALEX.getUUID()) + "\", ";
        String bell = "[sound] minecraft:block.note_block.bell", name = PelbeBexClient.LOCAL_PLAYER.getNickname();
        server.send(alex + "\"hi @" + name + "\"]");
        tickUntil("[sound] minecraft:block.end_portal_frame.fill");
        assertTrue(Console.frameText().contains("<Alex> hi @" + name));
        // The host's @everyone rings twice.
        server.send(alex + "\"@everyone go\"]");
        tickUntil("[chat] <Alex> @everyone go");
        for (int i = 0; i < 5; i++) Console.tick();
        assertEquals(2, PRINTED.stream().filter(bell::equals).count());

        // The sounds panel opens from the arrow left of the picker; its first row is @everyone.
        Console.run("click 128 224");
        Console.tick();
        Console.run("click 60 196");
        PRINTED.clear();
        server.send(alex + "\"@everyone again\"]");
        tickUntil("[chat] <Alex> @everyone again");
        for (int i = 0; i < 5; i++) Console.tick();
        assertFalse(PRINTED.contains(bell));
        ChatMentions.setEveryoneSoundEnabled(true);
    }

    @Test
    void emojiOnlyModeTakesOnlyEmojisAndNoChatModeLocksTheField() {
        lobby("{\"chatMode\":1}", PelbeBexClient.LOCAL_PLAYER);
        Console.run("type hi");
        assertEquals("", chat.method_1882());
        Console.run("type :smile:");
        assertEquals(SMILE, chat.method_1882());
        Console.run("type :nope:");
        assertEquals(SMILE + ":nope", chat.method_1882());

        lobby("{\"chatMode\":2}", PelbeBexClient.LOCAL_PLAYER);
        Console.run("type " + SMILE);
        assertEquals("", chat.method_1882());
        Console.tick();
        assertTrue(Console.frameText().contains(class_1074.method_4662("projectelo.text.chat_disabled_by_host")));
    }
}
