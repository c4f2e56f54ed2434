/*
 * Where a match stands: idle in the room, counting down to generation, generating the worlds, and
 * running. Countdown and generation are the preparing steps; generation and running count as
 * playing, since the match world and its server player already exist while it generates.
 */
package com.pelbebex.client.info.match.online;

public enum MatchStatus {
    IDLE,
    COUNTDOWN,
    START_GEN,
    RUNNING;

    public boolean isPlaying() {
        return this == START_GEN || this == RUNNING;
    }

    public boolean isPreparing() {
        return this == COUNTDOWN || this == START_GEN;
    }
}
