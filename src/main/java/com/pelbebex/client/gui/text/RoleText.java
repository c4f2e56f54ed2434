/*
 * Builds a player's name for Ranked chat: a color chosen from their standing in the match, plus a
 * hover component listing their roles, each on its own line with an icon. nameColor and chatName
 * use the same host and co-host checks; match may be null, in which case only spectator status
 * counts.
 */
package com.pelbebex.client.gui.text;

import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;

import net.minecraft.class_124;
import net.minecraft.class_2568;
import net.minecraft.class_2585;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

/**
 * Shared look of a player's name in Ranked chat: colored by role, with a hover listing the
 * player's roles.
 */
public class RoleText {

    public static class_124 nameColor(@Nullable OnlineMatch match, OnlinePlayer player) {
        // Checked in order, so host outranks spectator and spectator outranks co-host; a player
        // with none of these gets the last color.
        if (match != null && match.isHost(player)) return class_124.field_1054;
        if (player.isSpectator()) return class_124.field_1060;
        if (match != null && match.isCoHost(player)) return class_124.field_1080;
        return class_124.field_1068;
    }

    /** The colored name, hovering to a "<icon> Role" line per role. */
    public static class_5250 chatName(@Nullable OnlineMatch match, OnlinePlayer player) {
        class_5250 roles = new class_2585("");
        // Host and co-host are exclusive in the hover list, while spectator is added on top of
        // either.
        if (match != null && match.isHost(player)) {
            addRole(roles, '\ue400', "Host");
        } else if (match != null && match.isCoHost(player)) {
            addRole(roles, '\ue401', "Co-Host");
        }
        if (player.isSpectator()) {
            addRole(roles, '\ue402', "Spectator");
        }
        class_5250 name = new class_2585(player.getNickname()).method_27692(nameColor(match, player));
        // With no roles the name carries no hover at all.
        if (roles.method_10855().isEmpty()) return name;
        return name.method_27694(s -> s.method_10949(
                new class_2568(class_2568.class_5247.field_24342, roles)));
    }

    private static void addRole(class_5250 roles, char icon, String role) {
        // A newline goes before every role after the first, so roles appear one per line with no
        // trailing break.
        if (!roles.method_10855().isEmpty()) roles.method_27693("\n");
        roles.method_10852(new class_2585(icon + " " + role).method_27692(class_124.field_1068));
    }
}
