/*
 * Draws up to three right-aligned boxes on the replay HUD, each with an icon and a count taken
 * from the overlay trackers: stacked piglins, blaze kills and remaining end crystals. render reads
 * the three counts, skips any that are zero, centres the remaining rows vertically 18 pixels
 * apart, and passes each row to its own drawer. The piglin and blaze icons are cut from entity
 * models that are built on first use and kept in static fields, while the crystal icon is a sprite
 * from the block atlas. Every box is 14 pixels tall, has 3 pixels of padding and ends 10 pixels
 * from the right edge.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.anticheat.replay.overlay.BastionPiglins;
import com.pelbebex.client.anticheat.replay.overlay.BlazeKills;
import com.pelbebex.client.anticheat.replay.overlay.EndCrystals;
import com.pelbebex.client.utils.EntityFace;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4836;
import net.minecraft.class_4840;
import net.minecraft.class_555;
import net.minecraft.class_630;

/** Right-aligned counters (bastion piglins, blaze kills, end crystals) drawn on the replay HUD. */
public final class ReplayCounters {
    private static final class_2960 PIGLIN_TEXTURE = new class_2960("textures/entity/piglin/piglin.png");
    private static final int PIGLIN_FACE_HEIGHT = 8;
    /**
     * One ear is drawn on each side of the head, so this width is counted twice in the face width.
     */
    private static final int PIGLIN_EAR_WIDTH = 1;
    /**
     * Ears are drawn this many pixels below the top of the head.
     */
    private static final int PIGLIN_EAR_TOP = 2;

    private static final class_2960 BLAZE_TEXTURE = new class_2960("textures/entity/blaze.png");
    private static final int FACE_HEIGHT = 8;

    private static final class_2960 END_CRYSTAL_SPRITE = new class_2960("item/end_crystal");
    private static final int ICON_SIZE = 11;
    private static final int ICON_GAP = 3;

    /**
     * Both models start as null and are created by piglinHead or blazeHead. renderPiglinFace reads
     * piglinModel's ear parts directly, so piglinHead must run before those reads.
     */
    private static class_4840<class_4836> piglinModel;
    private static class_555<class_1297> blazeModel;

    private ReplayCounters() {}

    public static void render(class_4587 matrices, class_310 client, int screenWidth, int screenHeight) {
        int piglins = BastionPiglins.getStackedPiglins();
        int blazes = BlazeKills.getKills();
        int crystals = EndCrystals.getRemainingCrystals();

        // Zero counts get no row, so the stack only grows by rows that are actually drawn.
        int rows = (piglins > 0 ? 1 : 0) + (blazes > 0 ? 1 : 0) + (crystals > 0 ? 1 : 0);
        if (rows == 0) return;
        int step = 18;
        // Centres the stack. For example, with screenHeight 240 and two rows: (240 - 36 + 4) / 2 =
        // 104, so the rows sit at y 104 and 122.
        int y = (screenHeight - rows * step + 4) / 2;
        if (piglins > 0) {
            renderPiglinCount(matrices, client.field_1772, piglins, screenWidth, y);
            y += step;
        }
        if (blazes > 0) {
            renderBlazeCount(matrices, client.field_1772, blazes, screenWidth, y);
            y += step;
        }
        if (crystals > 0) {
            renderCrystalCount(matrices, client, crystals, screenWidth, y);
        }
    }

    /** Blaze-kill box framed like the piglin one: square face tile, count beside it. */
    private static void renderBlazeCount(class_4587 matrices, class_327 textRenderer, int count, int screenWidth, int y) {
        class_630 head = blazeHead();
        int faceWidth = EntityFace.measureWidth(FACE_HEIGHT, head);
        String text = String.valueOf(count);
        // The width is left padding 3, then the face, then a 3-pixel gap, then right padding 3,
        // then the text. A face 8 wide and text 11 wide give 28, so x = screenWidth - 38.
        int width = 3 + faceWidth + ICON_GAP + 3 + textRenderer.method_1727(text);
        int x = screenWidth - 10 - width;
        ReplayStyle.drawBox(matrices, x, y, width, 14, false, false);
        // The blaze texture is passed as 64 by 32, while the piglin texture is passed as 64 by 64.
        EntityFace.renderPart(matrices, x + 3, y + 3, 1.0f, BLAZE_TEXTURE, 64.0f, 32.0f, head);
        textRenderer.method_1720(matrices, text, x + 3 + faceWidth + ICON_GAP, y + 3, 0xFFFFFFFF);
    }

    private static class_630 blazeHead() {
        if (blazeModel == null) blazeModel = new class_555<>();
        // The first part the model returns is used as the head. If the model had no parts,
        // iterator().next() would throw.
        return blazeModel.method_22960().iterator().next();
    }

    /** Piglin-face box: box fits the face, count just beside it. */
    private static void renderPiglinCount(class_4587 matrices, class_327 textRenderer, int count, int screenWidth, int y) {
        int faceWidth = getPiglinFaceWidth();
        String text = String.valueOf(count);
        int width = 3 + faceWidth + ICON_GAP + 3 + textRenderer.method_1727(text);
        int x = screenWidth - 10 - width;
        ReplayStyle.drawBox(matrices, x, y, width, 14, false, false);
        renderPiglinFace(matrices, x + 3, y + 3);
        textRenderer.method_1720(matrices, text, x + 3 + faceWidth + ICON_GAP, y + 3, 0xFFFFFFFF);
    }

    private static int getPiglinFaceWidth() {
        // The head width plus one ear on each side. This keeps the box width equal to what
        // renderPiglinFace actually draws.
        return EntityFace.measureWidth(PIGLIN_FACE_HEIGHT, piglinHead()) + PIGLIN_EAR_WIDTH * 2;
    }

    /** Piglin face: the model's own head part with an ear drawn on each side. */
    private static void renderPiglinFace(class_4587 matrices, int x, int y) {
        // Calling piglinHead first guarantees that piglinModel exists before its ear fields are
        // read below.
        class_630 head = piglinHead();
        int headWidth = EntityFace.measureWidth(PIGLIN_FACE_HEIGHT, head);
        // Draws the left ear at x, dropped by PIGLIN_EAR_TOP. The head then follows, shifted right
        // by one ear width and not dropped. The right ear starts just past the head.
        EntityFace.renderPart(matrices, x, y + PIGLIN_EAR_TOP, 1.0f, PIGLIN_TEXTURE, 64.0f, 64.0f,
                piglinModel.field_22405);
        EntityFace.renderPart(matrices, x + PIGLIN_EAR_WIDTH, y, 1.0f, PIGLIN_TEXTURE, 64.0f, 64.0f,
                head);
        EntityFace.renderPart(matrices, x + PIGLIN_EAR_WIDTH + headWidth, y + PIGLIN_EAR_TOP, 1.0f,
                PIGLIN_TEXTURE, 64.0f, 64.0f, piglinModel.field_22404);
    }

    private static void renderCrystalCount(class_4587 matrices, class_310 client, int count, int screenWidth, int y) {
        class_327 textRenderer = client.field_1772;
        String text = String.valueOf(count);
        // Unlike the face boxes, the icon width here is the fixed ICON_SIZE, followed by ICON_GAP.
        int width = 3 + ICON_SIZE + ICON_GAP + 3 + textRenderer.method_1727(text);
        int x = screenWidth - 10 - width;
        ReplayStyle.drawBox(matrices, x, y, width, 14, false, false);
        // Looks the sprite up in the block atlas and then binds that atlas, so the blit below
        // samples the right texture.
        class_1058 sprite = client.method_1549(class_1059.field_5275).apply(END_CRYSTAL_SPRITE);
        client.method_1531().method_22813(class_1059.field_5275);
        // Resets the colour to untinted and turns on the default blending, so a tint left by
        // earlier drawing does not carry over and the sprite's transparent pixels blend.
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The 11-pixel icon sits at y + 1, which leaves 1 pixel above and 2 below inside the
        // 14-pixel box.
        class_332.method_25298(matrices, x + 3, y + 1, 0, ICON_SIZE, ICON_SIZE, sprite);
        textRenderer.method_1720(matrices, text, x + 3 + ICON_SIZE + ICON_GAP, y + 3, 0xFFFFFFFF);
    }

    private static class_630 piglinHead() {
        if (piglinModel == null) piglinModel = new class_4840<>(0.0f, 64, 64);
        return piglinModel.field_3398;
    }
}
