/*
 * One player's record in a match: the score (most-percent mode) and the place they finished in,
 * 0 while unranked.
 */
package com.pelbebex.client.info.match.online;

public class PlayLog {

    private int score = 0;
    private int resultRank = 0;

    public int getScore() {
        return this.score;
    }

    public int getResultRank() {
        return this.resultRank;
    }

    public void setResult(int score, int resultRank) {
        this.score = score;
        this.resultRank = resultRank;
    }
}
