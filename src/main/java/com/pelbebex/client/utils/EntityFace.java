/*
 * Draws the front of an entity model part as a flat icon. A box's skin is laid out around its
 * texture corner as Minecraft lays it out: the front face starts one box depth right of and below
 * the corner and is as wide and as high as the box. Only the part's first box is used.
 */
package com.pelbebex.client.utils;

import com.pelbebex.client.mixin.gui.ModelPartAccessor;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_630;

public final class EntityFace {

    private EntityFace() {
    }

    /**
     * The width the front face takes when drawn faceHeight px high: a 10 wide, 8 high face drawn
     * 8 high is 10 wide.
     */
    public static int measureWidth(int faceHeight, class_630 part) {
        class_630.class_628 box = ((ModelPartAccessor) part).getCuboids().get(0);
        return Math.round((box.field_3648 - box.field_3645) * faceHeight / (box.field_3647 - box.field_3644));
    }

    /**
     * Draws the front face at x, y with one texel to scale px; the texture size locates the face
     * on the sheet.
     */
    public static void renderPart(class_4587 matrices, int x, int y, float scale, class_2960 texture, float textureWidth, float textureHeight, class_630 part) {
        ModelPartAccessor accessor = (ModelPartAccessor) part;
        class_630.class_628 box = accessor.getCuboids().get(0);
        int width = (int) (box.field_3648 - box.field_3645);
        int height = (int) (box.field_3647 - box.field_3644);
        int depth = (int) (box.field_3646 - box.field_3643);
        class_310.method_1551().method_1531().method_22813(texture);
        class_332.method_25293(matrices, x, y, Math.round(width * scale), Math.round(height * scale), accessor.getTextureOffsetU() + depth, accessor.getTextureOffsetV() + depth, width, height, (int) textureWidth, (int) textureHeight);
    }
}
