/*
 * The run splits recorded in a match world: the run started, and the player left the overworld
 * with blaze rods and ender pearls (a blind travel).
 */
package com.pelbebex.client.info.match;

public enum MatchSplit {
    STARTED,
    BLINDED
}
