/*
 * The tier an Elo rating falls in, named after the pickaxes; a player without a rating is unrated.
 * Each tier starts at its minimum rating.
 */
package com.pelbebex.client.info.player;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_2588;

import org.jetbrains.annotations.Nullable;

public enum PlayerTier {
    UNRATED(Integer.MIN_VALUE),
    WOODEN(0),
    STONE(600),
    IRON(900),
    GOLD(1200),
    DIAMOND(1500),
    NETHERITE(2000);

    private final int minScore;

    PlayerTier(int minScore) {
        this.minScore = minScore;
    }

    public static PlayerTier fromScore(@Nullable Integer score) {
        if (score == null) return UNRATED;
        PlayerTier result = WOODEN;
        for (PlayerTier tier : values()) {
            if (tier != UNRATED && score >= tier.minScore) result = tier;
        }
        return result;
    }

    public class_2561 getText() {
        return new class_2588("projectelo.text.tier." + this.name().toLowerCase(Locale.ROOT));
    }
}
