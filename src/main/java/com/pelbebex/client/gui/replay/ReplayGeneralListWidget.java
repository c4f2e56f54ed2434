/*
 * The stats screen's general list during a replay: one row for each of the 15 values the replayed
 * player sent, with its name, read from the player's latest snapshot at or before the given tick.
 * Its rows are shared with the trades list.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4280;
import net.minecraft.class_4587;

public class ReplayGeneralListWidget extends class_4280<ReplayGeneralListWidget.Row> {
    /**
     * Name keys in the order MixinServerPlayerEntity sends the values, so index i names value i.
     */
    private static final String[] NAMES = {"blaze_kills", "barters", "walked", "sprinted", "crouched", "pearl_distance", "damage_dealt",
            "damage_taken", "pearl_damage", "regenerated", "food_points", "food_saturation", "pearls_used", "blocks_mined", "blocks_placed"};

    /** Placed like the stats screen's own lists: from 32 down to 64 above the bottom, 10 per row. */
    private ReplayGeneralListWidget(class_310 client, int width, int height) {
        super(client, width, height, 32, height - 64, 10);
    }

    public static ReplayGeneralListWidget create(class_310 client, int width, int height, ReplayProcessor processor, OpponentPlayerTracker tracker, int tick) {
        ReplayGeneralListWidget list = new ReplayGeneralListWidget(client, width, height);
        OpponentPlayerTracker.Snapshot snapshot = tracker.getSnapshot(tick);
        // Before the player's first snapshot there is nothing to show, and the list stays empty.
        if (snapshot == null) return list;
        for (int i = 0; i < NAMES.length && i < snapshot.stats().length; ++i) {
            list.method_25321(new Row(new class_2588("projectelo.replay.general." + NAMES[i]), snapshot.stats()[i]));
        }
        return list;
    }

    /** A name on the left and its number on the right, rows alternating white and grey like the game's stat lists. */
    static class Row extends class_4280.class_4281<Row> {
        private final class_2561 name;
        private final String value;

        Row(class_2561 name, int value) {
            this.name = name;
            this.value = String.valueOf(value);
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            class_327 textRenderer = class_310.method_1551().field_1772;
            int color = index % 2 == 0 ? 0xFFFFFF : 0x909090;
            textRenderer.method_27517(matrices, this.name, x + 2, y + 1, color);
            textRenderer.method_1720(matrices, this.value, x + entryWidth - 4 - textRenderer.method_1727(this.value), y + 1, color);
        }
    }
}
