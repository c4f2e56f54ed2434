/*
 * What the server lets a player do, read from its permission JSON. A new instance is the plain
 * permission of a new player: nothing extra is allowed, and the private-room replay range is empty
 * (minimum 2 above maximum 0), so no room qualifies for a replay.
 */
package com.pelbebex.client.info.player;

import com.pelbebex.client.PelbeBexClient;

public class PlayerPermission {

    //Advanced spectators can use group rooms and see the invite row
    private boolean advancedSpectator = false;
    private boolean privateRoomSinglePlay = false;
    private boolean activePrivateRoomBot = false;
    private boolean customSeedType = false;
    private boolean customRoomName = false;
    private boolean customBackgroundImage = false;
    private boolean joinRequest = false;
    //A private room is replayed when its player count lies in this range
    private int minPrivateRoomReplayLimit = 2;
    private int maxPrivateRoomReplayLimit = 0;

    public static PlayerPermission of(String json) {
        return PelbeBexClient.GSON.fromJson(json, PlayerPermission.class);
    }

    public boolean isAdvancedSpectator() {
        return this.advancedSpectator;
    }

    public boolean canPrivateRoomSinglePlay() {
        return this.privateRoomSinglePlay;
    }

    public boolean canActivePrivateRoomBot() {
        return this.activePrivateRoomBot;
    }

    public boolean isCustomSeedType() {
        return this.customSeedType;
    }

    public boolean isCustomRoomName() {
        return this.customRoomName;
    }

    public boolean isCustomBackgroundImage() {
        return this.customBackgroundImage;
    }

    public boolean isJoinRequest() {
        return this.joinRequest;
    }

    public int getMinPrivateRoomReplayLimit() {
        return this.minPrivateRoomReplayLimit;
    }

    public int getMaxPrivateRoomReplayLimit() {
        return this.maxPrivateRoomReplayLimit;
    }
}
