/*
 * The replay HUD of a spectator: the focused player's counters drawn in the world.
 */
package com.pelbebex.client.gui.replay;

import static com.pelbebex.client.TestClient.*;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.pelbebex.client.TestClient;
import com.pelbebex.client.info.match.MatchType;

import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(TestClient.class)
class ReplayCountersTest {

    @Test
    void spectatorSeesTheFocusedPlayersNonZeroCounters() throws Exception {
        init(MatchType.RANKED, player("Steve", true) + ", " + player("Alex", false), id("Alex"), "", "{}", option(0, ""));
        String seed = "\"" + Base64.getEncoder().encodeToString("1".getBytes()) + "\"";
        send("[\"m$seed\", " + seed + ", " + seed + ", " + seed + ", " + seed + ", \"VILLAGE\", false]");
        until(() -> client.field_1724 != null && client.method_18506() == null);
        // 7 piglins stacked, 4 blazes killed (the first stat), no crystal left.
        send("[\"m$replay\", \"" + id("Alex") + "\", 100, \"4:0:0:0:0:0:0:0:0:0:0:0:0:0:0\", \"\", 7, 0]");
        until(() -> shown("7") && shown("4"));
        assertFalse(shown("0"));
    }
}
