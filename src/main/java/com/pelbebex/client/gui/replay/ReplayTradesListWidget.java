/*
 * The stats screen's trades list during a replay: one row per item the replayed player got from
 * piglin barters, with its count, in the order the player sent them, read from the latest snapshot
 * at or before the given tick.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_4280;

public class ReplayTradesListWidget extends class_4280<ReplayGeneralListWidget.Row> {

    /** Placed like the general list. */
    private ReplayTradesListWidget(class_310 client, int width, int height) {
        super(client, width, height, 32, height - 64, 10);
    }

    public static ReplayTradesListWidget create(class_310 client, int width, int height, ReplayProcessor processor, OpponentPlayerTracker tracker, int tick) {
        ReplayTradesListWidget list = new ReplayTradesListWidget(client, width, height);
        OpponentPlayerTracker.Snapshot snapshot = tracker.getSnapshot(tick);
        if (snapshot != null) {
            // Items are sent by their id's path, so the game's own name for them is item.minecraft.<path>.
            snapshot.trades().forEach((item, count) -> list.method_25321(new ReplayGeneralListWidget.Row(new class_2588("item.minecraft." + item), count)));
        }
        return list;
    }

    public boolean isEmpty() {
        return this.method_25396().isEmpty();
    }
}
