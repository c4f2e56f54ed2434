/*
 * The replay HUD's piglin count: how many piglins the followed player has stacked in the bastion.
 */
package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

public final class BastionPiglins {
    private BastionPiglins() {
    }

    public static int getStackedPiglins() {
        return ReplayProcessor.getFocusedSnapshot().map(OpponentPlayerTracker.Snapshot::piglins).orElse(0);
    }
}
