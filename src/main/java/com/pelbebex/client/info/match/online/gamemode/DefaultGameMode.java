/*
 * The plain race: the first to finish wins. It has no settings of its own.
 */
package com.pelbebex.client.info.match.online.gamemode;

public class DefaultGameMode extends GameMode {

    @Override
    public String getType() {
        return "default";
    }
}
