/*
 * What the replay holds of one player: snapshots of the player's progress by the player's own
 * match tick, as the server relayed them.
 */
package com.pelbebex.client.anticheat.replay.playback;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListMap;

import org.jetbrains.annotations.Nullable;

public class OpponentPlayerTracker {
    private final UUID uuid;
    private final NavigableMap<Integer, Snapshot> snapshots = new ConcurrentSkipListMap<>();

    public OpponentPlayerTracker(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return this.uuid;
    }

    /**
     * The stats as p$stats sends them (":"-joined) and the trades as "item:count" pairs joined by
     * ",", empty for none.
     */
    public void record(int tick, String stats, String trades, int piglins, int crystals) {
        Map<String, Integer> traded = new LinkedHashMap<>();
        for (String trade : trades.split(",")) {
            if (trade.isEmpty()) continue;
            int colon = trade.lastIndexOf(':');
            traded.put(trade.substring(0, colon), Integer.parseInt(trade.substring(colon + 1)));
        }
        this.snapshots.put(tick, new Snapshot(Arrays.stream(stats.split(":")).mapToInt(Integer::parseInt).toArray(), traded, piglins, crystals));
    }

    /**
     * The newest tick recorded, or -1 when nothing is.
     */
    public int getLastTicks() {
        Map.Entry<Integer, Snapshot> last = this.snapshots.lastEntry();
        return last == null ? -1 : last.getKey();
    }

    /**
     * The latest snapshot at or before the tick.
     */
    @Nullable
    public Snapshot getSnapshot(int tick) {
        Map.Entry<Integer, Snapshot> entry = this.snapshots.floorEntry(tick);
        return entry == null ? null : entry.getValue();
    }

    /**
     * The stats values in the order MixinServerPlayerEntity sends them; the trades by item, in the
     * order sent.
     */
    public record Snapshot(int[] stats, Map<String, Integer> trades, int piglins, int crystals) {
    }
}
