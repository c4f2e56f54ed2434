/*
 * Whether a listed player is still connected to the match.
 */
package com.pelbebex.client.info.player;

public enum PlayerStatus {
    ONLINE,
    LEAVE;

    public boolean isOnline() {
        return this == ONLINE;
    }
}
