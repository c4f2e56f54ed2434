/*
 * How a finished match ended: the winner, if any, and the final time in milliseconds.
 */
package com.pelbebex.client.info.match.online;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class OnlineMatchResult {

    @Nullable
    private final UUID winner;
    private final long finalTime;

    public OnlineMatchResult(@Nullable UUID winner, long finalTime) {
        this.winner = winner;
        this.finalTime = finalTime;
    }

    @Nullable
    public UUID getWinner() {
        return this.winner;
    }

    public long getFinalTime() {
        return this.finalTime;
    }
}
