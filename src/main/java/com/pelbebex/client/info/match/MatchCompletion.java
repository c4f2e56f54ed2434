/*
 * One completion in the server's detailed match data: the player who finished the run.
 */
package com.pelbebex.client.info.match;

import java.util.UUID;

public class MatchCompletion {

    private UUID uuid;

    public UUID getUUID() {
        return this.uuid;
    }
}
