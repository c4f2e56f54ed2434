/*
 * On/off toggle button that uses the flat button background and draws its state as a 2px coloured
 * line along the bottom. The line is green when on and red when off. On every frame it first takes
 * its active flag from the supplier, then draws through the superclass, which calls back into
 * method_25353.
 */
package com.pelbebex.client.gui.screen.match.room.widget;

import com.pelbebex.queui.gui.widget.QueUIToggleButtonWidget;

import java.util.function.Supplier;

import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_5253;

/**
 * On/off toggle for boolean room settings, showing the state with a colored under-border line
 * (green on, red off).
 */
public class FlatToggleWidget extends QueUIToggleButtonWidget<FlatToggleWidget> {

    /**
     * The arguments are alpha, red, green and blue, so both colours are fully opaque.
     */
    private static final int ON_COLOR = class_5253.class_5254.method_27764(255, 20, 214, 20);
    private static final int OFF_COLOR = class_5253.class_5254.method_27764(255, 220, 38, 38);

    /**
     * Gives this toggle its own fade clock, separate from every other widget.
     */
    private final FlatButtonStyle style = new FlatButtonStyle();
    private final Supplier<Boolean> activeGetter;

    public FlatToggleWidget(int x, int y, int width, int height, Supplier<Boolean> activeGetter) {
        super(x, y, width, height);

        this.activeGetter = activeGetter;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // This has no null check, unlike FlatButtonWidget, so the supplier is required: a null one
        // fails on the first render.
        this.field_22763 = this.activeGetter.get();

        super.method_25394(matrices, mouseX, mouseY, delta);
    }

    /**
     * The order matters. The state line is drawn after the background, so it covers the white
     * underline bar, which sits in the same bottom 2 rows.
     */
    protected void method_25353(class_4587 matrices, class_310 client, int mouseX, int mouseY) {
        this.style.renderBackground(matrices, this);
        this.renderSelectionMark(matrices, client, mouseX, mouseY);
    }

    protected void renderSelectionMark(class_4587 matrices, class_310 client, int mouseX, int mouseY) {
        // Only the UNDER_BORDER decoration gets a state line here. Other decoration types draw
        // nothing in this method.
        if (this.getDecorationType() != QueUIToggleButtonWidget.DecorationType.UNDER_BORDER) return;

        method_25294(matrices, this.field_22760, this.field_22761 + this.method_25364() - 2, this.field_22760 + this.method_25368(), this.field_22761 + this.method_25364(), (this.isToggle() ? ON_COLOR : OFF_COLOR));
    }
}
