/*
 * The match chat in the private-room lobby, driven through the client console with the stand-in
 * game server: suggestions, the emoji picker, sending under slowmode, receiving with mentions and
 * the chat modes.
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
import com.pelbebex.client.gui.screen.match.room.privateroom.PrivateRoomScreen;
import com.pelbebex.client.gui.text.ChatMentions;
import com.pelbebex.client.gui.text.EmojiRegistry;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.OnlineQueue;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.utils.UUIDUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.main.Console;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(TestClient.class)
class MatchChatWidgetTest {
    private static final String SMILE = glyph("smile");
    private static final OnlinePlayer ALEX = OnlinePlayer.of(player("Alex", false));
    private static MatchChatWidget chat;

    private static String glyph(String alias) {
        return String.valueOf(EmojiRegistry.BY_NAME.get(alias).getChar());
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
        SERVER_CONSOLE.clear();
        CLIENT_CONSOLE.clear();
    }

    @Test
    void tokensOfferEmojisAndMembersAndCompletionSplicesThemIn() {
        lobby("{}", PelbeBexClient.LOCAL_PLAYER);
        Console.run("type hi @");
        Console.tick();
        assertTrue(Console.frameText().containsAll(List.of("@everyone", "Alex")));
        Console.run("type a");
        Console.tick();
        assertTrue(!shown("@everyone") && shown("Alex"));
        Console.run("key 258");
        assertEquals("hi @Alex ", chat.method_1882());

        // Only unlocked emojis are offered, best match first.
        Console.run("type :smi");
        Console.tick();
        assertTrue(Console.frameText().containsAll(List.of(":smile:", ":smiling_face_with_3_hearts:")));
        assertTrue(!shown(":smirk:"));
        Console.run("key 258");
        assertEquals("hi @Alex " + SMILE, chat.method_1882());
        assertTrue(CLIENT_CONSOLE.contains("[sound] minecraft:ui.button.click"));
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
        assertTrue(shown(t("projectelo.tooltip.emoji_locked.1")));
    }

    @Test
    void enterSendsGlyphsOncePerSlowmodeWindowAndTypingIsAnnounced() throws Exception {
        lobby("{\"slowmodeTime\":3}", PelbeBexClient.LOCAL_PLAYER);
        Console.run("key 72");
        assertEquals("[recv] p$writing []", serverLine("[recv]"));
        Console.run("type :smile: hello");
        Console.run("key 257");
        assertEquals("[recv] p$chat [\"" + SMILE + " hello\"]", serverLine("[recv]"));
        assertEquals("", chat.method_1882());
        Console.tick();
        // The line shows at once, wrapped to the field's width.
        assertTrue(Console.frameText().containsAll(List.of("<" + PelbeBexClient.LOCAL_PLAYER.getNickname() + "> " + SMILE, "hello")));

        // Inside the window Enter keeps the text and sends nothing; the countdown shows.
        Console.run("type again");
        Console.run("key 257");
        assertEquals("again", chat.method_1882());
        assertNull(SERVER_CONSOLE.poll(300, TimeUnit.MILLISECONDS));
        Console.tick();
        assertTrue(shown("\u231a 3"));
    }

    @Test
    void aMemberLineShowsAndItsMentionsChimeUnlessTheirSoundIsOff() throws Exception {
        lobby("{}", ALEX);
        String alex = "[\"p$chat\", \"" + UUIDUtils.toString(ALEX.getUUID()) + "\", ";
        String bell = "[sound] minecraft:block.note_block.bell", name = PelbeBexClient.LOCAL_PLAYER.getNickname();
        send(alex + "\"hi @" + name + "\"]");
        until(() -> CLIENT_CONSOLE.contains("[sound] minecraft:block.end_portal_frame.fill"));
        assertTrue(shown("<Alex> hi @" + name));
        // The host's @everyone rings twice.
        send(alex + "\"@everyone go\"]");
        until(() -> CLIENT_CONSOLE.contains("[chat] <Alex> @everyone go"));
        for (int i = 0; i < 5; i++) Console.tick();
        assertEquals(2, CLIENT_CONSOLE.stream().filter(bell::equals).count());

        // The sounds panel opens from the arrow left of the picker; its first row is @everyone.
        Console.run("click 128 224");
        Console.tick();
        Console.run("click 60 196");
        CLIENT_CONSOLE.clear();
        send(alex + "\"@everyone again\"]");
        until(() -> CLIENT_CONSOLE.contains("[chat] <Alex> @everyone again"));
        for (int i = 0; i < 5; i++) Console.tick();
        assertFalse(CLIENT_CONSOLE.contains(bell));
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
        assertTrue(shown(t("projectelo.text.chat_disabled_by_host")));
    }
}
