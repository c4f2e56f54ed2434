/*
 * The playback view of a processor: who the replayed match's players are.
 */
package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class ProcessorReplayPlayback {
    private final ReplayProcessor processor;

    public ProcessorReplayPlayback(ReplayProcessor processor) {
        this.processor = processor;
    }

    /**
     * The players of the match this processor belongs to, in the match's order; spectators play
     * nothing to replay.
     */
    public List<ReplayPlayer> getPlayers() {
        return PelbeBexClient.getOnlineMatch().filter(match -> match.getReplay().getReplayProcessor() == this.processor)
                .map(match -> match.getPlayersExcludeSpectator().stream().map(player -> new ReplayPlayer(player.getUUID(), player.getNickname())).collect(Collectors.toList()))
                .orElse(Collections.emptyList());
    }
}
