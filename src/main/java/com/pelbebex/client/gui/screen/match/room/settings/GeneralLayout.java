/*
 * Builds the general room-settings card: chat mode, player limit, completion percentage, vote
 * count, two time limits, the lower dragon node height and free-text fields. Each control writes
 * straight into the room's option object. Tooltip lambdas re-read the option, so descriptions
 * follow the values as they are edited. The room-name and waiting-image fields appear only when
 * the player holds the matching permission. The panel's scroll area is sized to where the card
 * finishes.
 */
package com.pelbebex.client.gui.screen.match.room.settings;

import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.match.room.group.GroupRoomSettings;
import com.pelbebex.client.info.match.online.RoomSettings;
import com.pelbebex.client.info.player.PlayerPermission;

import java.util.function.Supplier;

import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_342;
import net.minecraft.class_5250;

class GeneralLayout extends SettingsLayout {
    GeneralLayout(RankedScreen parentScreen, Supplier<RoomSettings> settingsSupplier, int top) {
        super(parentScreen, settingsSupplier, top);
    }

    @Override
    class_2561 getTitle() {
        return new class_2588("projectelo.option_category.general");
    }

    @Override
    void build(RoomSettings match) {
        // Keeps a 10-pixel margin on narrow screens: at width 300 the card is 280 wide, and from
        // width 360 upward it stays 340.
        int cardWidth = Math.min(340, width - 20);
        SettingsCard matchCard = new SettingsCard(panel, centerX - cardWidth / 2, top, cardWidth, (class_2561) null);

        matchCard.row(new class_2588("projectelo.option.chat_available_members"),
                button(0, 0, 60,
                        () -> new class_2588("projectelo.option.chat_available_members." + (match.getOption().getChatMode() == 0 ? "all" : (match.getOption().getChatMode() == 1 ? "emoji_only" : "never")))
                                .method_27692(class_124.field_1054),
                        () -> match.getOption().setChatMode((match.getOption().getChatMode()+1) % 3), () -> true),
                () -> new class_2588("projectelo.option.chat_available_members.description"));

        class_342 maxPlayersField = numberField(3, intRange(0, Integer.MAX_VALUE));
        maxPlayersField.method_1863(text -> {
            try {
                int playerCount = Integer.parseInt(text);
                if (text.startsWith("0") && text.length() > 1) {
                    maxPlayersField.method_1852(text.substring(1));
                }
                // Zero or a count above the permission limit falls back to that limit, and the
                // field text is rewritten to match: with a limit of 8, typing 12 stores 8.
                if (playerCount == 0 || playerCount > match.getPermissionMaxPlayers()) {
                    playerCount = match.getPermissionMaxPlayers();
                    maxPlayersField.method_1852(String.valueOf(playerCount));
                }
                match.getOption().setManualMaxPlayers(playerCount);
            } catch (Throwable ignored) {
                // Unparsable text, such as an empty field, stores 0 as the manual player limit.
                match.getOption().setManualMaxPlayers(0);
            }
        });
        // Starts from getMaxPlayers, not from the manual value written by the callback.
        maxPlayersField.method_1852(String.valueOf(match.getMaxPlayers()));
        matchCard.row(new class_2588("projectelo.text.private_room_max_players"), maxPlayersField,
                () -> new class_2588("projectelo.text.private_room_max_players.description", match.getPermissionMaxPlayers()));

        class_342 completionsField = numberField(3, intRange(0, 100));
        completionsField.method_1863(text -> {
            try {
                // A leading zero is trimmed from the shown text, as in the player-limit field;
                // failed parsing stores 0.
                int completions = Integer.parseInt(text);
                if (text.startsWith("0") && text.length() > 1) {
                    completionsField.method_1852(text.substring(1));
                }
                match.getOption().setCompletions(completions);
            } catch (Throwable ignored) {
                match.getOption().setCompletions(0);
            }
        });
        completionsField.method_1852(String.valueOf(match.getOption().getCompletions()));
        matchCard.row(() -> new class_2588("projectelo.text.completion_percentage", match.getOption().getCompletions()),
                completionsField, () -> {
                    int descIndex = match.getOption().getCompletions() == 0 ? 1 : 2;
                    return new class_2585("")
                            .method_10852(new class_2588("projectelo.text.completion_percentage.description." + descIndex + ".1", match.getOption().getCompletions())
                                    .method_27692(class_124.field_1060)).method_27693("\n")
                            .method_10852(new class_2588("projectelo.text.completion_percentage.description." + descIndex + ".2")
                                    .method_27692(class_124.field_1054)).method_27693("\n")
                            .method_10852(new class_2588("projectelo.text.completion_percentage.description.0"));
                });

        matchCard.row(new class_2588("projectelo.text.vote_count"),
                intField(match.getOption().getVoteCount(), 0, match.getPermissionMaxPlayers(),
                        value -> match.getOption().setVoteCount(value)),
                () -> {
                    class_5250 text = voteCountText(match);
                    // The extra line is added only when voting is on and at least one player is a
                    // spectator, that is, when the two player lists differ in size.
                    if (match.getOption().getVoteCount() > 0 && match.getPlayersExcludeSpectator().size() != match.getPlayers().size()) {
                        text = new class_2585("").method_10852(text).method_27693("\n")
                                .method_10852(new class_2588("projectelo.text.vote_count.description.1.1"));
                    }
                    return text;
                });

        // Both time fields store a cleared value (null) as 0.
        matchCard.row(withUnit("projectelo.text.match_time_limit", new class_2588("projectelo.text.time_format")),
                timeField(match.getOption().getTimeLimit(), () -> true,
                        value -> match.getOption().setTimeLimit(value != null ? value : 0)),
                () -> new class_2588("projectelo.text.match_time_limit.description"));

        matchCard.row(withUnit("projectelo.text.match_time_limit_after_first_completion",
                        new class_2588("projectelo.text.time_format")),
                timeField(match.getOption().getTimeAttack(), () -> true,
                        value -> match.getOption().setTimeAttack(value != null ? value : 0)),
                () -> new class_2588("projectelo.text.match_time_limit_after_first_completion.description"));

        matchCard.row(withUnit("projectelo.option.lower_dragon_first_node",
                        new class_2585(class_1074.method_4662("projectelo.text.blocks_count", "").trim())),
                intField(match.getOption().getLowerNodeHeight(), 0, 20,
                        value -> match.getOption().setLowerNodeHeight(value)),
                () -> new class_2588("projectelo.option.lower_dragon_first_node.description"));

        // Only group rooms offer a custom name, and only to players with that permission. Blank
        // input is stored as null and other text is trimmed.
        if (match instanceof GroupRoomSettings && match.checkPermission(PlayerPermission::isCustomRoomName, false)) {
            matchCard.stacked(new class_2588("projectelo.text.room_name"),
                    textField(cardWidth - 12, 32, match.getOption().getRoomName(),
                            text -> match.getOption().setRoomName(text.trim().isEmpty() ? null : text.trim())),
                    () -> new class_2588("projectelo.text.group.room_name.description", 32), null);
        }
        if (match.checkPermission(PlayerPermission::isCustomBackgroundImage, false)) {
            matchCard.stacked(new class_2588("projectelo.text.waiting_image_url"),
                    textField(cardWidth - 12, 256, match.getOption().getWaitingImageUrl(),
                            text -> match.getOption().setWaitingImageUrl(text)),
                    () -> new class_2588("projectelo.text.waiting_image_url.description"), null);
        }
        matchCard.stacked(new class_2588("projectelo.text.start_command"),
                textField(cardWidth - 12, 32500, match.getOption().getCommand(),
                        text -> match.getOption().setCommand(text)),
                () -> new class_2588("projectelo.text.start_command.description", 32500), null);

        int cardBottom = matchCard.finish();
        // The scroll height covers the card from top to its bottom plus 8 pixels.
        panel.setScrollArea(top - 2, height, cardBottom - top + 8);
    }

    private class_5250 voteCountText(RoomSettings match) {
        // A vote count of 0 or below uses description 0.
        if (match.getOption().getVoteCount() <= 0) return new class_2588("projectelo.text.vote_count.description.0");
        // The count shown is capped at the number of non-spectating players: with 5 votes and 3
        // players, 3 is shown.
        return new class_2588("projectelo.text.vote_count.description." + "1",
                Math.min(match.getOption().getVoteCount(), match.getPlayersExcludeSpectator().size()));
    }

    /**
     * Builds "label (unit)" from a translation key and a unit text.
     */
    private static class_5250 withUnit(String key, class_2561 unit) {
        return new class_2588(key).method_27693(" (").method_10852(unit).method_27693(")");
    }
}
