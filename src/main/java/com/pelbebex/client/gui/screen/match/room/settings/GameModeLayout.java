/*
 * Builds the room-settings section for the game mode: a button that cycles modes and, below it,
 * rows that depend on the current mode. The scout-route and most-percent modes each get their own
 * rows. Every control reads and writes through currentMode, which re-fetches the room's mode on
 * each call, so a control left over after a mode change reads false and writes nothing. Rows are
 * stacked 24 pixels apart, starting 32 below the mode button.
 */
package com.pelbebex.client.gui.screen.match.room.settings;

import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.online.RoomSettings;
import com.pelbebex.client.info.match.online.gamemode.GameMode;
import com.pelbebex.client.info.match.online.gamemode.MostPercentGameMode;
import com.pelbebex.client.info.match.online.gamemode.ScoutRouteGameMode;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_342;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

class GameModeLayout extends SettingsLayout {
    private static final int COLUMN_WIDTH = 260;

    GameModeLayout(RankedScreen parentScreen, Supplier<RoomSettings> settingsSupplier, int top) {
        super(parentScreen, settingsSupplier, top);
    }

    @Override
    class_2561 getTitle() {
        return new class_2588("projectelo.button.gameMode");
    }

    /**
     * Returns the room's current mode cast to the given type, or empty when the mode is of another
     * type.
     */
    private static <T extends GameMode> Optional<T> currentMode(RoomSettings match, Class<T> type) {
        GameMode gameMode = match.getOption().getGameMode();
        return type.isInstance(gameMode) ? Optional.of(type.cast(gameMode)) : Optional.empty();
    }

    @Override
    void build(RoomSettings match) {
        panel.add(button(centerX - 100, top, 200,
                () -> new class_2588("projectelo.button.gameMode").method_27693(" : ")
                        .method_10852(new class_2588("projectelo.text.gamemode." + match.getOption().getGameMode().getType())
                                .method_27692(class_124.field_1054)),
                () -> {
                    // The mode-specific rows depend on the mode, so the section has to be rebuilt
                    // after cycling.
                    match.getOption().setGameMode(GameMode.nextGameMode(match.getOption().getGameMode()));
                    rebuildLater();
                }, () -> true));

        int x = centerX - 130;
        int y = top + 32;

        Optional<ScoutRouteGameMode> scoutMode = currentMode(match, ScoutRouteGameMode.class);
        if (scoutMode.isPresent()) {
            Class<ScoutRouteGameMode> type = ScoutRouteGameMode.class;
            y = toggleRow(match, type, x, y, new class_2588("projectelo.text.free_toggle_scout"), null,
                    ScoutRouteGameMode::isEnableFreeScout, ScoutRouteGameMode::setEnableFreeScout, it -> true);
            // The time limit can be edited only while free scouting is off. A cleared field (null)
            // is stored as 0.
            row(x, y, COLUMN_WIDTH, withTimeFormat("projectelo.text.scouting_time_limit"),
                    timeField(scoutMode.get().getScoutTime(),
                            () -> currentMode(match, type).map(it -> !it.isEnableFreeScout()).orElse(false),
                            value -> currentMode(match, type)
                                    .ifPresent(it -> it.setScoutTime(value != null ? value : 0))),
                    null);
            y += 24;
            y = toggleRow(match, type, x, y, new class_2588("projectelo.text.enable_commands"), null,
                    ScoutRouteGameMode::isEnableCheat, ScoutRouteGameMode::setEnableCheat, it -> true);
            y = toggleRow(match, type, x, y, new class_2588("projectelo.text.enable_seed"), null,
                    ScoutRouteGameMode::isEnableSeed, ScoutRouteGameMode::setEnableSeed, it -> true);
            y = toggleRow(match, type, x, y, new class_2588("projectelo.text.allow_multiple_completions"),
                    new class_2588("projectelo.text.allow_multiple_completions.description"),
                    ScoutRouteGameMode::isAllowMultipleCompletions,
                    ScoutRouteGameMode::setAllowMultipleCompletions, it -> true);
            // The return value is dropped because this is the last scout row. The reset-timer
            // toggle can be used only while multiple completions are allowed.
            toggleRow(match, type, x, y, new class_2588("projectelo.text.reset_timer_on_world_reset"), null,
                    ScoutRouteGameMode::shouldResetTimer, ScoutRouteGameMode::setResetTimer,
                    ScoutRouteGameMode::isAllowMultipleCompletions);
        }

        Optional<MostPercentGameMode> mostMode = currentMode(match, MostPercentGameMode.class);
        if (mostMode.isPresent()) {
            Class<MostPercentGameMode> type = MostPercentGameMode.class;
            row(x, y, COLUMN_WIDTH, withTimeFormat("projectelo.text.eliminate_time"),
                    timeField(mostMode.get().getEliminationTime(), () -> true,
                            value -> currentMode(match, type)
                                    .ifPresent(it -> it.setEliminationTime(value != null ? value : 0))),
                    null);
            y += 24;
            class_342 eliminatePlayersField = numberField(3, intRange(1, 100));
            // Parses the typed count. A leading zero is removed from the shown text, e.g. "05"
            // becomes "5", while 5 is stored. Text that fails to parse, such as an empty field,
            // stores 15.
            eliminatePlayersField.method_1863(text -> currentMode(match, type).ifPresent(it -> {
                try {
                    int playerCount = Integer.parseInt(text);
                    if (text.startsWith("0") && text.length() > 1) {
                        eliminatePlayersField.method_1852(text.substring(1));
                    }
                    it.setEliminationPlayers(playerCount);
                } catch (Throwable ignored) {
                    it.setEliminationPlayers(15);
                }
            }));
            // Shows the mode's stored player count when the section opens.
            eliminatePlayersField.method_1852(String.valueOf(mostMode.get().getEliminationPlayers()));
            row(x, y, COLUMN_WIDTH, new class_2588("projectelo.text.eliminate_players"), eliminatePlayersField,
                    () -> new class_2588("projectelo.text.eliminate_players.description"));
            y += 24;
            y = toggleRow(match, type, x, y, new class_2588("projectelo.text.reset_score"), null,
                    MostPercentGameMode::isEnableResetScore, MostPercentGameMode::setEnableResetScore, it -> true);
            toggleRow(match, type, x, y, new class_2588("projectelo.text.display_score"), null,
                    MostPercentGameMode::isEnableDisplayScore, MostPercentGameMode::setEnableDisplayScore, it -> true);
        }
    }

    /**
     * Adds one labelled toggle whose getter, setter and enabled check run against the current mode
     * of the given type. Each falls back to false or does nothing when the mode has changed.
     * Returns y moved down one row so callers can chain rows.
     */
    private <T extends GameMode> int toggleRow(RoomSettings match, Class<T> type, int x, int y,
                                               class_5250 label, @Nullable class_5250 tooltip,
                                               Predicate<T> getter, BiConsumer<T, Boolean> setter,
                                               Predicate<T> active) {
        row(x, y, COLUMN_WIDTH, label,
                toggle(() -> currentMode(match, type).map(getter::test).orElse(false),
                        value -> currentMode(match, type).ifPresent(it -> setter.accept(it, value)),
                        () -> currentMode(match, type).map(active::test).orElse(false)),
                tooltip == null ? null : () -> tooltip);
        return y + 24;
    }

    /**
     * Appends the time-format hint in brackets to the translated label, giving "label (format)".
     */
    private static class_5250 withTimeFormat(String key) {
        return new class_2588(key).method_27693(" (")
                .method_10852(new class_2588("projectelo.text.time_format"))
                .method_27693(")");
    }
}
