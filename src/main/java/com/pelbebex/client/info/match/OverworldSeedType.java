/*
 * The overworld structure a filtered seed is picked for. The server names it by its constant name;
 * the icon is a 16 by 16 cell in the first row of the seed-type sheet, drawn with the current
 * shader colour so callers can tint it.
 */
package com.pelbebex.client.info.match;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

public enum OverworldSeedType {
    BURIED_TREASURE,
    SHIPWRECK,
    VILLAGE,
    RUINED_PORTAL,
    DESERT_TEMPLE;

    static final class_2960 ICONS = new class_2960("pelbebex", "textures/gui/seed_types.png");

    /**
     * Case does not matter; an unknown or missing name gives null rather than failing the socket
     * handler that reads it.
     */
    @Nullable
    public static OverworldSeedType fromString(@Nullable String name) {
        for (OverworldSeedType value : values()) {
            if (value.name().equalsIgnoreCase(name)) return value;
        }
        return null;
    }

    public void renderIcon(class_4587 matrices, int x, int y, int width, int height) {
        drawIcon(matrices, x, y, width, height, this.ordinal(), 0);
    }

    public class_2561 getText() {
        return new class_2588("projectelo.text.seed_type." + this.name().toLowerCase(Locale.ROOT));
    }

    static void drawIcon(class_4587 matrices, int x, int y, int width, int height, int column, int row) {
        class_310.method_1551().method_1531().method_22813(ICONS);
        class_332.method_25293(matrices, x, y, width, height, column * 16, row * 16, 16, 16, 80, 32);
    }
}
