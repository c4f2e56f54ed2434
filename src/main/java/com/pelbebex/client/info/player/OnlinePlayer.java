/*
 * A player of the current match or room, read from the server's player JSON. Two players are the
 * same player when their UUIDs are equal, so the local player and the match's own entry for it
 * compare equal. The status is this client's view: a player who leaves during play stays listed as
 * LEAVE.
 */
package com.pelbebex.client.info.player;

import com.pelbebex.client.PelbeBexClient;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class OnlinePlayer extends BasePlayer {

    /**
     * The practice bot, added to the match when the option allows one.
     */
    public static final OnlinePlayer BOT_PLAYER = new OnlinePlayer(new UUID(0L, 0L), "PracticeBot");

    //Skin and chat identity, when it differs from the account
    @Nullable
    private UUID displayUuid;
    private boolean spectator = false;
    private boolean chatDisabled = false;
    private boolean eloHidden = false;
    //Ordered roles: each one unlocks what the lower ones have
    private int roleType = 0;
    @Nullable
    private String twitchId;
    private PlayerStatus status = PlayerStatus.ONLINE;

    // Gson
    private OnlinePlayer() {
    }

    public OnlinePlayer(UUID uuid, String nickname) {
        super(uuid, nickname);
    }

    public static OnlinePlayer of(String json) {
        return PelbeBexClient.GSON.fromJson(json, OnlinePlayer.class);
    }

    public UUID getDisplayUUID() {
        return this.displayUuid != null ? this.displayUuid : this.getUUID();
    }

    public boolean isMe() {
        OnlinePlayer local = PelbeBexClient.LOCAL_PLAYER;
        return local != null && local.getUUID().equals(this.getUUID());
    }

    public boolean isSpectator() {
        return this.spectator;
    }

    public boolean isChatDisabled() {
        return this.chatDisabled;
    }

    public boolean isEloHidden() {
        return this.eloHidden;
    }

    public int getRoleType() {
        return this.roleType;
    }

    public void setTwitchId(@Nullable String twitchId) {
        this.twitchId = twitchId;
    }

    public PlayerStatus getStatus() {
        return this.status;
    }

    public void setStatus(PlayerStatus status) {
        this.status = status;
    }

    /**
     * Whether others may kick, mute or promote this player: not the bot, and not someone who has
     * left.
     */
    public boolean isInteractable() {
        return !this.equals(BOT_PLAYER) && this.status.isOnline();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OnlinePlayer && ((OnlinePlayer) o).getUUID().equals(this.getUUID());
    }

    @Override
    public int hashCode() {
        return this.getUUID().hashCode();
    }
}
