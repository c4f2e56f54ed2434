/*
 * The practice bot's difficulties. The level is what the server knows a difficulty by; -1, sent
 * when no bot is chosen, and any level it does not know read back as no difficulty (null).
 */
package com.pelbebex.client.info;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_2588;

import org.jetbrains.annotations.Nullable;

public enum BotDifficulty {
    EASY(1),
    NORMAL(2),
    HARD(3),
    EXPERT(4);

    private final int level;

    BotDifficulty(int level) {
        this.level = level;
    }

    @Nullable
    public static BotDifficulty byId(int id) {
        for (BotDifficulty value : values()) {
            if (value.level == id) return value;
        }
        return null;
    }

    public int getLevel() {
        return this.level;
    }

    public class_2561 getText() {
        return new class_2588("projectelo.text.bot_difficulty." + this.name().toLowerCase(Locale.ROOT));
    }
}
