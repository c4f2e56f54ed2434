/*
 * A button drawn as one region of a texture at whatever size it is given, the region starting at
 * u, v and moved by the hovered offsets while hovered. Like any button it presses through its
 * action and hands the hovered pointer to its tooltip supplier.
 */
package com.pelbebex.client.gui.widget;

import net.minecraft.class_2585;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_4587;

public class FreeSizeTexturedButtonWidget extends class_4185 {
    private final int u;
    private final int v;
    private final int hoveredUOffset;
    private final int hoveredVOffset;
    private final class_2960 texture;
    private final int textureWidth;
    private final int textureHeight;

    public FreeSizeTexturedButtonWidget(int x, int y, int width, int height, int u, int v, int hoveredUOffset, int hoveredVOffset, class_2960 texture,
                                        int textureWidth, int textureHeight, class_4185.class_4241 onPress, class_4185.class_5316 tooltipSupplier) {
        super(x, y, width, height, class_2585.field_24366, onPress, tooltipSupplier);
        this.u = u;
        this.v = v;
        this.hoveredUOffset = hoveredUOffset;
        this.hoveredVOffset = hoveredVOffset;
        this.texture = texture;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        class_310.method_1551().method_1531().method_22813(this.texture);
        boolean hovered = this.method_25367();
        method_25290(matrices, this.field_22760, this.field_22761, this.u + (hovered ? this.hoveredUOffset : 0), this.v + (hovered ? this.hoveredVOffset : 0),
                this.field_22758, this.field_22759, this.textureWidth, this.textureHeight);
        if (hovered) {
            this.method_25352(matrices, mouseX, mouseY);
        }
    }
}
