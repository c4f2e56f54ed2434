/*
 * The replay side of an online match: the tracker of the local player and the processor that
 * follows the other players.
 */
package com.pelbebex.client.anticheat.replay;

public class MatchReplay {
    private final PersonalPlayerTracker personalPlayerTracker = new PersonalPlayerTracker();
    private final ReplayProcessor replayProcessor = new ReplayProcessor();

    public PersonalPlayerTracker getPersonalPlayerTracker() {
        return this.personalPlayerTracker;
    }

    public ReplayProcessor getReplayProcessor() {
        return this.replayProcessor;
    }
}
