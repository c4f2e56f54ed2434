/*
 * Follows the replay of a match. Spectators switch it on at the start of a match so the incoming
 * replay can be followed. The server relays each player's progress stamped with the player's own
 * match tick; the processor keeps it by player, against its own tick, which counts client ticks
 * from when it was switched on.
 */
package com.pelbebex.client.anticheat.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ProcessorReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayer;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

public class ReplayProcessor {
    private volatile boolean active = false;
    private volatile int currentTicks = 0;
    private final Map<UUID, OpponentPlayerTracker> trackers = new ConcurrentHashMap<>();
    private final Map<UUID, Integer> alignOffsets = new ConcurrentHashMap<>();

    /**
     * Whether the current match's processor is on.
     */
    public static boolean isReplaying() {
        return PelbeBexClient.getReplayProcessor().isPresent();
    }

    /**
     * The focused player's snapshot at that player's aligned tick, while a replay is running.
     */
    public static Optional<OpponentPlayerTracker.Snapshot> getFocusedSnapshot() {
        return PelbeBexClient.getReplayProcessor().flatMap(processor -> processor.getFocusedTracker()
                .map(tracker -> tracker.getSnapshot(processor.getCurrentTicks() + processor.getAlignOffset(tracker.getUuid()))));
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * Either way the replay so far is dropped, so a processor switched on starts from tick 0.
     */
    public void setActive(boolean active) {
        this.trackers.clear();
        this.alignOffsets.clear();
        this.currentTicks = 0;
        this.active = active;
    }

    public void tick() {
        this.currentTicks++;
    }

    public int getCurrentTicks() {
        return this.currentTicks;
    }

    /**
     * A player's latest snapshot, with how far the player's match tick is ahead of this
     * processor's tick as it arrived.
     */
    public void record(UUID uuid, int matchTick, String stats, String trades, int piglins, int crystals) {
        this.trackers.computeIfAbsent(uuid, OpponentPlayerTracker::new).record(matchTick, stats, trades, piglins, crystals);
        this.alignOffsets.put(uuid, matchTick - this.currentTicks);
    }

    public Optional<OpponentPlayerTracker> getTracker(@Nullable UUID uuid) {
        return uuid == null ? Optional.empty() : Optional.ofNullable(this.trackers.get(uuid));
    }

    /**
     * Nothing chooses a player to follow yet, so the first of the match's players with recorded
     * data is followed.
     */
    public Optional<OpponentPlayerTracker> getFocusedTracker() {
        for (ReplayPlayer player : new ProcessorReplayPlayback(this).getPlayers()) {
            Optional<OpponentPlayerTracker> tracker = this.getTracker(player.getUuid());
            if (tracker.isPresent()) return tracker;
        }
        return Optional.empty();
    }

    /**
     * Added to this processor's tick, it gives the player's own match tick.
     */
    public int getAlignOffset(UUID uuid) {
        return this.alignOffsets.getOrDefault(uuid, 0);
    }
}
