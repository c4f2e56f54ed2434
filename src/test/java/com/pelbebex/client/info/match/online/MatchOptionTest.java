/*
 * A room's options as the server sends them, as the client sends them back, as copies keep them
 * and as old preset files bring them in.
 */
package com.pelbebex.client.info.match.online;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.info.BotDifficulty;
import com.pelbebex.client.info.match.MatchPreset;
import com.pelbebex.client.info.match.online.gamemode.DefaultGameMode;
import com.pelbebex.client.info.match.online.gamemode.ScoutRouteGameMode;
import com.pelbebex.client.socket.SocketEvent;
import com.redlimerl.speedrunigt.timer.category.RunCategories;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;

class MatchOptionTest {

    /**
     * A game-mode value is a mode id, a colon, then that mode's JSON settings; it must come back
     * unchanged from toEditArgs, and the copy test relies on its scoutTime of 120.
     */
    static final String SCOUT_MODE = "scout_route:{\"enableFreeScout\":true,\"scoutTime\":120,\"enableCheat\":false,"
            + "\"enableSeed\":true,\"allowMultipleCompletions\":false,\"resetTimer\":false}";

    /**
     * The arguments of an event as the socket hands them to SocketEvent.
     */
    static SocketEvent payload(Object... args) throws ReflectiveOperationException {
        // Reflection builds an event from plain values, so the option parser can be fed without a
        // socket.
        Constructor<SocketEvent> constructor = SocketEvent.class.getDeclaredConstructor(Object[].class);
        constructor.setAccessible(true);
        // The cast to Object passes the whole array as the one Object[] argument; without it
        // newInstance would spread the values into separate constructor arguments and fail on the
        // count.
        return constructor.newInstance((Object) args);
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * An m$update payload in the order MatchOption reads it.
     */
    static MatchOption fromServer(boolean bot, int botLevel) throws ReflectiveOperationException {
        // The first two values are base64 text, as the server sends them, and the bot flag and
        // level sit fifth and sixth.
        return new MatchOption(payload(base64("123"), base64("abc"), "", null, bot, botLevel, 5, 1,
                RunCategories.ANY.getID(), "say hi", "Room", "", 8, 2, 50, 3600, 0, 6, 3, 9, SCOUT_MODE, 4, 1));
    }

    @Test
    void payloadComesBackThroughEditArgs() throws ReflectiveOperationException {
        MatchOption option = fromServer(true, BotDifficulty.HARD.getLevel());
        // Compared with the payload, the first value comes back decoded, the second goes out as
        // the hash string of its decoded text, and the leading "" and null both come back as null.
        // The bot flag is dropped and the level moves to index 19, after the game mode, so 23
        // values in give 22 out; the later "" stays "".
        assertArrayEquals(new Object[]{"123", String.valueOf("abc".hashCode()), null, null, 5, 1, RunCategories.ANY.getID(),
                "say hi", "Room", "", 8, 2, 50, 3600, 0, 6, 3, 9, SCOUT_MODE, BotDifficulty.HARD.getLevel(), 4, 1}, option.toEditArgs());

        // No bot: the -1 the client sends reads back as no difficulty and goes out as -1 again.
        MatchOption noBot = fromServer(false, -1);
        assertNull(noBot.getFakePlayerLevel());
        // Index 19 is the level's slot in toEditArgs.
        assertEquals(-1, noBot.toEditArgs()[19]);
    }

    @Test
    void copyKeepsEveryFieldAndTheGameMode() throws ReflectiveOperationException {
        MatchOption option = fromServer(true, BotDifficulty.EXPERT.getLevel());
        MatchOption copy = option.copy();

        assertEquals(option, copy);
        assertArrayEquals(option.toEditArgs(), copy.toEditArgs());
        ScoutRouteGameMode mode = assertInstanceOf(ScoutRouteGameMode.class, copy.getGameMode());
        // The copy holds its own game mode object rather than sharing the original's.
        assertNotSame(option.getGameMode(), mode);

        // An edit to the copy's game mode is a change; the original keeps its own.
        mode.setScoutTime(60);
        // equals takes the game mode's settings into account, so changing only scoutTime makes the
        // two options differ.
        assertNotEquals(option, copy);
        assertEquals(120, ((ScoutRouteGameMode) option.getGameMode()).getScoutTime());
    }

    @Test
    void versionOnePresetGetsTwoFlagWords() {
        // A version 1 file has a single flag value; fromJsonLatest reads it into the current
        // two-word flag.
        MatchPreset preset = MatchPreset.fromJsonLatest("{\"author\":\"Steve\",\"name\":\"Old\",\"version\":1,"
                + "\"option\":{\"overworldSeed\":\"42\",\"flag\":{\"value\":5},\"seedType\":{\"value\":3},\"fakePlayerLevel\":\"EASY\"}}");

        MatchOption option = preset.getOption();
        assertEquals(1, preset.getVersion());
        assertTrue(option.getFlag().isEnableFlag(MatchFlag.Type.FILTERED_SEED));
        assertTrue(option.getFlag().isEnableFlag(MatchFlag.Type.SHOW_ADVANCEMENT));
        assertFalse(option.getFlag().isEnableFlag(MatchFlag.Type.REDUCE_WAITING_TIME));
        // The old value 5 turns on FILTERED_SEED and SHOW_ADVANCEMENT but not REDUCE_WAITING_TIME,
        // and the second word, which version 1 lacks, reads 0.
        assertEquals(0, option.getFlag().getFlagValue(1));
        assertEquals("42", option.getOverworldSeed());
        assertTrue(option.getSeedType().includeValue(1));
        // The level is stored by its enum name, "EASY", and read back as BotDifficulty.EASY.
        assertEquals(BotDifficulty.EASY, option.getFakePlayerLevel());
        // Fields the old file lacks keep their defaults.
        assertInstanceOf(DefaultGameMode.class, option.getGameMode());
        assertEquals(5, option.getLowerNodeHeight());
    }
}
