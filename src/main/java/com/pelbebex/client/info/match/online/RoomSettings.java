/*
 * Defines what a room exposes: its MatchOption, which can be read and replaced, player limits,
 * player lists with and without spectators, and a permission check. The check maps a
 * PlayerPermission through a caller's function, with a value def.
 */
package com.pelbebex.client.info.match.online;

import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerPermission;

import java.util.List;
import java.util.function.Function;

public interface RoomSettings {

    MatchOption getOption();

    void setOption(MatchOption option);

    <T> T checkPermission(Function<PlayerPermission, T> function, T def);

    int getMaxPlayers();

    int getPermissionMaxPlayers();

    List<OnlinePlayer> getPlayers();

    List<OnlinePlayer> getPlayersExcludeSpectator();
}
