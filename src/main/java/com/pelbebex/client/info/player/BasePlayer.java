/*
 * A player as the server lists one: UUID, nickname, and Elo rating and rank when rated. Also draws
 * the name and Elo lines of a player row.
 */
package com.pelbebex.client.info.player;

import java.util.Collections;
import java.util.UUID;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

public class BasePlayer {

    private UUID uuid;
    private String nickname;
    @Nullable
    private Integer eloRate;
    @Nullable
    private Integer eloRank;

    // Gson
    protected BasePlayer() {
    }

    public BasePlayer(UUID uuid, String nickname) {
        this.uuid = uuid;
        this.nickname = nickname;
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public String getNickname() {
        return this.nickname;
    }

    @Nullable
    public Integer getEloRate() {
        return this.eloRate;
    }

    @Nullable
    public Integer getEloRank() {
        return this.eloRank;
    }

    /**
     * Draws the nickname with a shadow in the given ARGB colour. With showTier, hovering the name
     * shows the player's tier as a tooltip, which outside private rooms is what the name stands
     * for.
     */
    public static void renderNickname(class_4587 matrices, int x, int y, BasePlayer player, int color, class_437 screen, int mouseX, int mouseY, boolean showTier) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        textRenderer.method_1720(matrices, player.getNickname(), x, y, color);
        if (showTier && mouseX >= x && mouseX < x + textRenderer.method_1727(player.getNickname()) && mouseY >= y && mouseY < y + 9) {
            screen.method_25417(matrices, Collections.singletonList(PlayerTier.fromScore(player.getEloRate()).getText()), mouseX, mouseY);
        }
    }

    /**
     * Draws "1234 Elo (#5)" in grey, "-" for an unrated player and "???" when the player hides it,
     * and returns the drawn width.
     */
    public static int renderEloText(class_4587 matrices, int x, int y, @Nullable Integer eloRate, @Nullable Integer eloRank, boolean shadow, boolean hidden) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        String text = hidden ? "???" : eloRate == null ? "-" : eloRate + " Elo" + (eloRank == null ? "" : " (#" + eloRank + ")");
        if (shadow) textRenderer.method_1720(matrices, text, x, y, 0xAAAAAA);
        else textRenderer.method_1729(matrices, text, x, y, 0xAAAAAA);
        return textRenderer.method_1727(text);
    }
}
