/*
 * A replayed player's vanilla statistics as of a replay tick, from the latest snapshot at or before
 * it. A snapshot holds the values MixinServerPlayerEntity sends as p$stats, in its order; each
 * value read from a stat is given back as that stat, and those kept by the world's extra stats
 * have no stat to be.
 */
package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.world.entity.PiglinBarterStat;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_3445;
import net.minecraft.class_3468;

public final class ReplayStatistics {
    /**
     * The stat of each p$stats value by position, null where the value has none.
     */
    private static final List<class_3445<?>> STATS = Arrays.asList(
            class_3468.field_15403.method_14956(class_1299.field_6099),
            class_3468.field_15419.method_14956(PiglinBarterStat.BARTERS),
            class_3468.field_15419.method_14956(class_3468.field_15377),
            class_3468.field_15419.method_14956(class_3468.field_15364),
            class_3468.field_15419.method_14956(class_3468.field_15376),
            null,
            class_3468.field_15419.method_14956(class_3468.field_15399),
            class_3468.field_15419.method_14956(class_3468.field_15388));

    private ReplayStatistics() {
    }

    public static Map<class_3445<?>, Integer> at(ReplayProcessor processor, OpponentPlayerTracker tracker, int tick) {
        Map<class_3445<?>, Integer> stats = new LinkedHashMap<>();
        OpponentPlayerTracker.Snapshot snapshot = tracker.getSnapshot(tick);
        if (snapshot == null) return stats;
        for (int i = 0; i < STATS.size(); i++) {
            if (STATS.get(i) != null) stats.put(STATS.get(i), snapshot.stats()[i]);
        }
        return stats;
    }
}
