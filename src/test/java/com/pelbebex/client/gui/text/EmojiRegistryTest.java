/*
 * Tests EmojiRegistry against the local player's roleType, which decides which tokens turn into
 * glyphs. Expected glyphs come from BY_NAME rather than literals, and the AfterEach restores the
 * swapped LOCAL_PLAYER.
 */
package com.pelbebex.client.gui.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.player.OnlinePlayer;

import net.minecraft.class_2561;
import net.minecraft.class_2568;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EmojiRegistryTest {
    private static final OnlinePlayer LOCAL = PelbeBexClient.LOCAL_PLAYER;
    // A free emoji, a role-1 one and a free animated one.
    private static final String SMILE = glyph("smile"), LAUGHING = glyph("laughing"), AGAHI = glyph("agahi");

    private static String glyph(String alias) {
        return String.valueOf(EmojiRegistry.BY_NAME.get(alias).getChar());
    }

    @AfterEach
    void restore() {
        PelbeBexClient.LOCAL_PLAYER = LOCAL;
    }

    @Test
    void tokensBecomeGlyphsUpToTheLocalRoleAndGlyphsGoBackToTheFirstAlias() {
        PelbeBexClient.LOCAL_PLAYER = OnlinePlayer.of("{\"uuid\":\"0000000000000000000000000000000b\",\"nickname\":\"Steve\",\"roleType\":0}");
        // The positional token names the same emoji; locked and unknown tokens stay text.
        assertEquals(SMILE + " :laughing: " + SMILE + AGAHI + " :nope:", EmojiRegistry.toGlyphs(":smile: :laughing: :e0::agahi: :nope:"));
        PelbeBexClient.LOCAL_PLAYER = OnlinePlayer.of("{\"uuid\":\"0000000000000000000000000000000b\",\"nickname\":\"Steve\",\"roleType\":1}");
        // Role 1 unlocks :laughing:. toAliases on the next line works without any role check.
        assertEquals(SMILE + LAUGHING, EmojiRegistry.toGlyphs(":e0::laughing:"));
        assertEquals(":smile: :laughing: :agahi:", EmojiRegistry.toAliases(SMILE + " " + LAUGHING + " " + AGAHI));
    }

    @Test
    void aReceivedLineShowsTheEmojisItsSenderUnlocked() {
        // The second argument is the sender's role: 0 leaves LAUGHING shown as its alias, while 1
        // on the last line keeps it as a glyph.
        class_2561 line = EmojiRegistry.parse("gg " + SMILE + LAUGHING, 0);
        assertEquals("gg " + SMILE + ":laughing:", line.getString());
        // The emoji is its own part, whose hover names it.
        assertEquals(":smile:", line.method_10855().get(1).method_10866().method_10969().method_10891(class_2568.class_5247.field_24342).getString());
        assertEquals("gg " + SMILE + LAUGHING, EmojiRegistry.parse("gg " + SMILE + LAUGHING, 1).getString());
    }
}
