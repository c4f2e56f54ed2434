/*
 * A queue for one match type, with the 1 vs 1 opponent once known. hasQueued tells whether the
 * player has asked the server for a match in it.
 */
package com.pelbebex.client.info.match.online;

import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.player.OnlinePlayer;

import org.jetbrains.annotations.Nullable;

public class OnlineQueue {

    private final MatchType matchType;
    @Nullable
    private volatile OnlinePlayer opponent;
    private volatile boolean queued = false;

    public OnlineQueue(MatchType matchType) {
        this.matchType = matchType;
    }

    public MatchType getMatchType() {
        return this.matchType;
    }

    @Nullable
    public OnlinePlayer getOpponent() {
        return this.opponent;
    }

    public void setOpponent(@Nullable OnlinePlayer opponent) {
        this.opponent = opponent;
    }

    public boolean hasQueued() {
        return this.queued;
    }

    // Set by the queue screen once it has asked the server for a match.
    public void setQueued(boolean queued) {
        this.queued = queued;
    }
}
