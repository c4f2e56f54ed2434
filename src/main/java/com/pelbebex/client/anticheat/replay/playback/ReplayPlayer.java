/*
 * A player of the replayed match, as the replay viewer lists one.
 */
package com.pelbebex.client.anticheat.replay.playback;

import java.util.UUID;

public class ReplayPlayer {
    private final UUID uuid;
    private final String nickname;

    public ReplayPlayer(UUID uuid, String nickname) {
        this.uuid = uuid;
        this.nickname = nickname;
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public String getNickname() {
        return this.nickname;
    }
}
