/*
 * Tests ChatMentions on plain strings and against a room installed with
 * PelbeBexClient.setOnlineMatch, with LOCAL_PLAYER swapped per case. Both are global statics, so
 * the AfterEach puts back the original local player and clears the match.
 */
package com.pelbebex.client.gui.text;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.OnlineQueue;
import com.pelbebex.client.info.player.OnlinePlayer;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ChatMentionsTest {
    private static final OnlinePlayer LOCAL = PelbeBexClient.LOCAL_PLAYER;
    /**
     * One plain player, the host, a co-host and a spectator: one per role that everyone-pings
     * distinguish.
     */
    private static final OnlinePlayer STEVE = player("0b", "Steve", false), HOST = player("0c", "Host", false),
            CO_HOST = player("0d", "Co", false), EYE = player("0e", "Eye", true);

    private static OnlinePlayer player(String id, String name, boolean spectator) {
        return OnlinePlayer.of("{\"uuid\":\"000000000000000000000000000000" + id + "\",\"nickname\":\"" + name + "\",\"spectator\":" + spectator + "}");
    }

    private static void room(MatchType type) {
        // HOST is the room's host and CO_HOST its only co-host; EYE counts as a spectator through
        // its JSON flag.
        PelbeBexClient.setOnlineMatch(new OnlineMatch(type, "ABC", List.of(STEVE, HOST, CO_HOST, EYE), HOST, Set.of(CO_HOST),
                "key", 4, null, new MatchOption(), new OnlineQueue(type)));
    }

    @AfterEach
    void restore() {
        PelbeBexClient.LOCAL_PLAYER = LOCAL;
        PelbeBexClient.setOnlineMatch(null);
    }

    @Test
    void aMentionIsAWholeWordInAnyCaseAndNamesCountOnlyInAPrivateRoom() {
        assertTrue(ChatMentions.mentionsEveryone("ok @EVERYONE!"));
        // True because the second "@everyone" stands as a whole word, even though the first is
        // glued to "x".
        assertTrue(ChatMentions.mentionsEveryone("x@everyone @everyone"));
        assertFalse(ChatMentions.mentionsEveryone("x@everyone"));
        // An underscore or a digit right after the word breaks it just as a letter would.
        assertFalse(ChatMentions.mentionsEveryone("@everyone_"));
        assertFalse(ChatMentions.mentionsEveryone("@everyone2"));

        PelbeBexClient.LOCAL_PLAYER = STEVE;
        room(MatchType.PRIVATE);
        assertTrue(ChatMentions.mentionsLocalPlayer("hi @steve!"));
        assertFalse(ChatMentions.mentionsLocalPlayer("hi @steve2"));
        room(MatchType.RANKED);
        // The same text that matched in the private room does not match once the room is RANKED.
        assertFalse(ChatMentions.mentionsLocalPlayer("hi @steve!"));
    }

    @Test
    void hostsCoHostsAndSpectatorsPingEveryoneInAPrivateRoomOnly() {
        room(MatchType.PRIVATE);
        assertTrue(ChatMentions.isEveryonePing(HOST));
        assertTrue(ChatMentions.isEveryonePing(CO_HOST));
        assertTrue(ChatMentions.isEveryonePing(EYE));
        // A plain player cannot ping everyone, even in a private room.
        assertFalse(ChatMentions.isEveryonePing(STEVE));
        room(MatchType.RANKED);
        assertFalse(ChatMentions.isEveryonePing(HOST));
    }
}
