/*
 * The replay HUD's blaze count: the followed player's blaze kills, the first of the p$stats values.
 */
package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;

public final class BlazeKills {
    private BlazeKills() {
    }

    public static int getKills() {
        return ReplayProcessor.getFocusedSnapshot().map(snapshot -> snapshot.stats()[0]).orElse(0);
    }
}
