/*
 * Builds the room-settings section for the bot opponent: a toggle that makes the bot available,
 * then a row of difficulty buttons. Whether any of it can be used is re-checked on every query
 * from the player's bot permission and the room option. Players without the permission see a
 * notice about the required tier in place of the difficulty row.
 */
package com.pelbebex.client.gui.screen.match.room.settings;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.BotDifficulty;
import com.pelbebex.client.info.match.online.RoomSettings;

import java.util.function.Supplier;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2588;

class BotLayout extends SettingsLayout {

    BotLayout(RankedScreen parentScreen, Supplier<RoomSettings> settingsSupplier, int top) {
        super(parentScreen, settingsSupplier, top);
    }

    @Override
    class_2561 getTitle() {
        return new class_2588("projectelo.button.bot");
    }

    @Override
    void build(RoomSettings match) {
        // Read once per build, so a change in permission shows up only after the next rebuild; the
        // room option inside botActive is read on each call.
        boolean botPermission = PelbeBexClient.PLAYER_PERMISSION.canActivePrivateRoomBot();
        Supplier<Boolean> botActive = () -> botPermission && match.getOption().canActiveFakePlayer();
        panel.add(selectToggle(centerX - 100, top, 200, 24,
                new class_2588("projectelo.option.ranked_bot"),
                () -> match.getOption().isAvailableFakePlayer(),
                value -> match.getOption().setAvailableFakePlayer(value), botActive));
        panel.tooltip(centerX - 100, top, 200, 24,
                () -> new class_2588("projectelo.option.ranked_bot.description"));
        // Without permission the layout stops here, so difficulty buttons are never added for such
        // players.
        if (!botPermission) {
            panel.centeredLabel(
                    () -> new class_2588("projectelo.text.available_tier", "Iron Pickaxe")
                            .method_27692(class_124.field_1061),
                    centerX, top + 40);
            return;
        }
        panel.centeredLabel(
                () -> new class_2588("projectelo.option.ranked_bot_difficulty"),
                centerX, top + 38);

        BotDifficulty[] difficulties = BotDifficulty.values();
        int buttonWidth = 50;
        // Centres the row: with four difficulties, 4 * 50 / 2 = 100, so buttons start at centerX -
        // 100, centerX - 50, centerX and centerX + 50.
        int rowX = centerX - difficulties.length * buttonWidth / 2;
        for (int i = 0; i < difficulties.length; i++) {
            BotDifficulty difficulty = difficulties[i];
            // The setter ignores the toggle value and always stores this difficulty, so the
            // buttons act as a radio group. They are enabled only while the bot is allowed and set
            // as available.
            panel.add(selectToggle(rowX + i * buttonWidth, top + 50, buttonWidth, 20,
                    difficulty.getText(),
                    () -> match.getOption().getFakePlayerLevel() == difficulty,
                    value -> match.getOption().setFakePlayerLevel(difficulty),
                    () -> botActive.get() && match.getOption().isAvailableFakePlayer()));
        }
    }

}
