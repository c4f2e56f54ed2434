/*
 * Gameplay anti-cheat. The match menu arms it on the client thread at each match start, after the
 * match has been reset and before the match world is built.
 */
package com.pelbebex.client.anticheat;

import com.pelbebex.client.PelbeBexClient;

public final class GameplayAntiCheat {
    private GameplayAntiCheat() {
    }

    public static void onMatchStart() {
        PelbeBexClient.LOGGER.info("[AntiCheat] Armed for the new match");
    }
}
