/*
 * Clickable flat button that paints its background through its own FlatButtonStyle. It can
 * optionally take its active state from a supplier on every frame.
 */
package com.pelbebex.client.gui.screen.match.room.widget;

import com.pelbebex.queui.gui.widget.QueUIButtonWidget;

import java.util.function.Supplier;

import net.minecraft.class_310;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

public class FlatButtonWidget extends QueUIButtonWidget<FlatButtonWidget> {

    private final FlatButtonStyle style = new FlatButtonStyle();
    private final Supplier<Boolean> activeGetter;

    public FlatButtonWidget(int x, int y, int width, int height, @Nullable Supplier<Boolean> activeGetter) {
        super(x, y, width, height);
        this.activeGetter = activeGetter;
    }

    public FlatButtonWidget(int x, int y, int width, int height) {
        this(x, y, width, height, null);
    }

    public FlatButtonWidget setUnderline(boolean underline) {
        this.style.setUnderline(underline);
        return this;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // This runs before the superclass draws, so the style reads the new active flag in the
        // same frame. With a null supplier the flag is left as it was set elsewhere.
        if (this.activeGetter != null) field_22763 = this.activeGetter.get();

        super.method_25394(matrices, mouseX, mouseY, delta);
    }

    /**
     * Replaces the superclass background with the flat fill, tint and underline.
     */
    protected void method_25353(class_4587 matrices, class_310 client, int mouseX, int mouseY) {
        this.style.renderBackground(matrices, this);
    }
}
