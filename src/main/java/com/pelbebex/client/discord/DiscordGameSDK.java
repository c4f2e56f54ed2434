/*
 * The player's Discord rich presence: which match the player is in, what that match is doing and how
 * full it is. The socket handlers call it whenever the match's members or status change; it reads the
 * match at that moment and hands the presence to Discord.
 */
package com.pelbebex.client.discord;

import com.pelbebex.client.info.match.online.OnlineMatch;

import java.util.Locale;

import standin.discord.Discord;

public class DiscordGameSDK {
    /**
     * Always set, so callers never check it for null.
     */
    public static DiscordGameSDK instance = new DiscordGameSDK();

    /**
     * After a player joins or leaves: the party size changes with the member list.
     */
    public void updateRichPresenceByOnlineMatch(OnlineMatch match) {
        this.updateRichPresence(match);
    }

    /**
     * After a status change; the state is the match's status, the details its name (the room name
     * when one is set), and the party counts only players, not spectators.
     */
    public void updateRichPresence(OnlineMatch match) {
        Discord.updateActivity(match.getStatus().name().toLowerCase(Locale.ROOT), match.getDisplayName().getString(),
                match.getPlayersExcludeSpectator().size(), match.getMaxPlayers());
    }
}
