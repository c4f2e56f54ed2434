/*
 * The server API's detailed record of one match (matches/<id>): its players and who completed the
 * run. Either list is null when the record lacks it.
 */
package com.pelbebex.client.info.match.server;

import com.pelbebex.client.info.match.MatchCompletion;
import com.pelbebex.client.info.player.BasePlayer;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class DetailedMatchData {

    @Nullable
    private List<BasePlayer> players;
    @Nullable
    private List<MatchCompletion> completions;

    @Nullable
    public List<BasePlayer> getPlayers() {
        return this.players;
    }

    @Nullable
    public List<MatchCompletion> getCompletions() {
        return this.completions;
    }
}
