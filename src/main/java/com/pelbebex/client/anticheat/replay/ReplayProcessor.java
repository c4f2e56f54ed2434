/*
 * Follows the replay of a match. Spectators switch it on at the start of a match so the incoming
 * replay can be followed.
 */
package com.pelbebex.client.anticheat.replay;

public class ReplayProcessor {
    private volatile boolean active = false;

    public void setActive(boolean active) {
        this.active = active;
    }
}
