/*
 * Flat button that draws only its icon, set to the full button size, with no background. It keeps
 * FlatButtonWidget's optional active supplier.
 */
package com.pelbebex.client.gui.screen.match.room.widget;

import java.util.function.Supplier;

import net.minecraft.class_310;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * A flat button that draws no background, only its icon sized to the whole button.
 */
public class IconButtonWidget extends FlatButtonWidget {

    public IconButtonWidget(int x, int y, int width, int height, @Nullable Supplier<Boolean> activeGetter) {
        super(x, y, width, height, activeGetter);

        // The icon is stretched to exactly the button's width and height.
        this.setIconDimension(width, height);
    }

    public IconButtonWidget(int x, int y, int width, int height) {
        this(x, y, width, height, null);
    }

    /**
     * Empty on purpose: it drops the inherited fill, hover tint and underline, so setUnderline has
     * no visible effect on this button.
     */
    @Override
    protected void method_25353(class_4587 matrices, class_310 client, int mouseX, int mouseY) {

    }
}
