/*
 * The replay tracker of the local player. The server configures it before each countdown: the
 * replay range, whether the live replay is optimized, and how often it is uploaded.
 */
package com.pelbebex.client.anticheat.replay;

public class PersonalPlayerTracker {
    private volatile int range = 0;
    private volatile boolean optimized = false;
    private volatile long uploadInterval = 5000L;

    public void setRange(int range) {
        this.range = range;
    }

    public void setOptimized(boolean optimized) {
        this.optimized = optimized;
    }

    public void setUploadInterval(long uploadInterval) {
        this.uploadInterval = uploadInterval;
    }

    /**
     * A range of zero or less means the server wants no replay of this player.
     */
    public boolean isActive() {
        return this.range > 0;
    }
}
