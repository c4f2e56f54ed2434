/*
 * Drawing helpers shared by the screens. A player head is drawn from the skin the game gives a
 * UUID when it has no other: the face, then the hat layer over it, each stretched to the box.
 * Outlined text is drawn dark one pixel off on each side, then in its own colours on top, so it
 * stays readable over any background.
 */
package com.pelbebex.client.utils;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

public final class RenderUtils {

    private static final class_2960 STEVE_SKIN = new class_2960("textures/entity/steve.png");
    private static final class_2960 ALEX_SKIN = new class_2960("textures/entity/alex.png");

    private RenderUtils() {
    }

    public static void renderPlayerHead(UUID uuid, class_4587 matrices, int x, int y, int width, int height) {
        renderPlayerHead(uuid, matrices, x, y, width, height, 1.0F);
    }

    public static void renderPlayerHead(UUID uuid, class_4587 matrices, int x, int y, int width, int height, float alpha) {
        // The game's default skin choice for a UUID: odd hash codes get the slim model's skin.
        class_310.method_1551().method_1531().method_22813((uuid.hashCode() & 1) == 1 ? ALEX_SKIN : STEVE_SKIN);
        RenderSystem.enableBlend();
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, alpha);
        // Face at (8, 8) and hat at (40, 8), both 8x8 on the 64x64 skin.
        class_332.method_25293(matrices, x, y, width, height, 8.0F, 8.0F, 8, 8, 64, 64);
        class_332.method_25293(matrices, x, y, width, height, 40.0F, 8.0F, 8, 8, 64, 64);
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }

    public static void drawOutlineText(class_327 textRenderer, class_4587 matrices, class_2561 text, int x, int y) {
        String outline = text.getString();
        textRenderer.method_1729(matrices, outline, x - 1, y, 0);
        textRenderer.method_1729(matrices, outline, x + 1, y, 0);
        textRenderer.method_1729(matrices, outline, x, y - 1, 0);
        textRenderer.method_1729(matrices, outline, x, y + 1, 0);
        textRenderer.method_27517(matrices, text, x, y, 0xFFFFFF);
    }
}
