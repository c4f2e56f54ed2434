/*
 * The replay HUD's crystal count: the end crystals still standing in the followed player's end.
 */
package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

public final class EndCrystals {
    private EndCrystals() {
    }

    public static int getRemainingCrystals() {
        return ReplayProcessor.getFocusedSnapshot().map(OpponentPlayerTracker.Snapshot::crystals).orElse(0);
    }
}
