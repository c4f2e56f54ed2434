/*
 * Players score by progress; every elimination time, the lowest scorers are knocked out until the
 * set number of players is left. Scores may be reset each round and shown to the players.
 */
package com.pelbebex.client.info.match.online.gamemode;

public class MostPercentGameMode extends GameMode {

    //Seconds between eliminations
    private int eliminationTime = 300;
    private int eliminationPlayers = 15;
    private boolean enableResetScore = false;
    private boolean enableDisplayScore = true;

    @Override
    public String getType() {
        return "most_percent";
    }

    public int getEliminationTime() {
        return this.eliminationTime;
    }

    public void setEliminationTime(int eliminationTime) {
        this.eliminationTime = eliminationTime;
    }

    public int getEliminationPlayers() {
        return this.eliminationPlayers;
    }

    public void setEliminationPlayers(int eliminationPlayers) {
        this.eliminationPlayers = eliminationPlayers;
    }

    public boolean isEnableResetScore() {
        return this.enableResetScore;
    }

    public void setEnableResetScore(boolean enableResetScore) {
        this.enableResetScore = enableResetScore;
    }

    public boolean isEnableDisplayScore() {
        return this.enableDisplayScore;
    }

    public void setEnableDisplayScore(boolean enableDisplayScore) {
        this.enableDisplayScore = enableDisplayScore;
    }
}
