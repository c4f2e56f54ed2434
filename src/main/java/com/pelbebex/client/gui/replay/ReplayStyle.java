/*
 * The flat look of the replay boxes (HUD counters and the stats screen's player arrows), drawn like
 * the Flat* styles: a dark translucent fill, a white tint while hovered and an optional 2px white
 * bar along the bottom edge. Nothing here keeps state, so the tint does not fade.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.utils.ClientUtils;

import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4587;

public final class ReplayStyle {

    private ReplayStyle() {}

    public static void drawBox(class_4587 matrices, int x, int y, int width, int height, boolean hovered, boolean underline) {
        class_332.method_25294(matrices, x, y, x + width, y + height, 0x66000000);
        if (hovered) {
            class_332.method_25294(matrices, x, y, x + width, y + height, 0x28FFFFFF);
        }
        if (underline) {
            class_332.method_25294(matrices, x, y + height - 2, x + width, y + height, 0xFFFFFFFF);
        }
    }

    public static boolean isWithin(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public static void playClick() {
        ClientUtils.playSound(class_3417.field_15015, 1.0F, 0.25F);
    }
}
