/*
 * A self-typed button whose setters chain and return the subclass. It draws its background hook,
 * then an optional icon, then its text, and draws no vanilla button texture. The text comes from a
 * supplier read on every frame when one is set, else from the vanilla message. The icon renderer
 * draws in icon-relative coordinates: the matrices are moved to the icon's corner first. While the
 * pointer is over the button the hover callback runs, whether the button is active or not, so
 * disabled buttons can still explain themselves. A press runs the press callback.
 */
package com.pelbebex.queui.gui.widget;

import com.pelbebex.queui.type.AlignmentDirection;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4264;
import net.minecraft.class_4587;

public class QueUIButtonWidget<T extends QueUIButtonWidget<T>> extends class_4264 {

    private Supplier<class_2561> text = null;
    private Consumer<T> onPress = button -> {};
    private MouseCallback<T> onMouseHover = null;
    private MouseCallback<T> iconRenderer = null;
    private int iconWidth = 16;
    private int iconHeight = 16;
    private AlignmentDirection iconAlignment = AlignmentDirection.CENTER;
    private AlignmentDirection textAlignment = AlignmentDirection.CENTER;

    public QueUIButtonWidget(int x, int y, int width, int height) {
        super(x, y, width, height, class_2585.field_24366);
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public T setText(class_2561 text) {
        this.text = null;
        this.method_25355(text);
        return self();
    }

    public T setText(Supplier<class_2561> text) {
        this.text = text;
        return self();
    }

    public T setOnPress(Consumer<T> onPress) {
        this.onPress = onPress;
        return self();
    }

    public T setOnMouseHover(MouseCallback<T> onMouseHover) {
        this.onMouseHover = onMouseHover;
        return self();
    }

    public T setIconRenderer(MouseCallback<T> iconRenderer) {
        this.iconRenderer = iconRenderer;
        return self();
    }

    public T setIconDimension(int width, int height) {
        this.iconWidth = width;
        this.iconHeight = height;
        return self();
    }

    public T setIconTextAlignment(AlignmentDirection icon, AlignmentDirection text) {
        this.iconAlignment = icon;
        this.textAlignment = text;
        return self();
    }

    protected class_2561 getDisplayText() {
        return this.text != null ? this.text.get() : this.method_25369();
    }

    @Override
    public void method_25306() {
        this.onPress.accept(self());
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        class_310 client = class_310.method_1551();
        this.method_25353(matrices, client, mouseX, mouseY);

        if (this.iconRenderer != null) {
            int iconX = this.field_22760 + (this.field_22758 - this.iconWidth) / 2;
            int iconY = alignedY(this.iconAlignment, this.iconHeight);
            matrices.method_22903();
            matrices.method_22904(iconX, iconY, 0.0D);
            this.iconRenderer.accept(self(), matrices, mouseX - iconX, mouseY - iconY, mouseX, mouseY);
            matrices.method_22909();
        }

        class_2561 shown = this.getDisplayText();
        if (shown != null && !shown.getString().isEmpty()) {
            class_327 textRenderer = client.field_1772;
            this.method_27534(matrices, textRenderer, shown, this.field_22760 + this.field_22758 / 2, alignedY(this.textAlignment, 8), this.field_22763 ? 0xFFFFFF : 0xA0A0A0);
        }

        if (this.method_25367() && this.onMouseHover != null) {
            this.onMouseHover.accept(self(), matrices, mouseX - this.field_22760, mouseY - this.field_22761, mouseX, mouseY);
        }
    }

    /**
     * The top of a box of the given height, 4 px from the edge for TOP and BOTTOM.
     */
    private int alignedY(AlignmentDirection alignment, int height) {
        return switch (alignment) {
            case TOP -> this.field_22761 + 4;
            case BOTTOM -> this.field_22761 + this.field_22759 - 4 - height;
            default -> this.field_22761 + (this.field_22759 - height) / 2;
        };
    }

    /**
     * Receives the button, the matrices, the pointer relative to the button (or to the icon, for
     * the icon renderer) and the pointer on the screen.
     */
    @FunctionalInterface
    public interface MouseCallback<T> {
        void accept(T button, class_4587 matrices, int mouseX, int mouseY, int screenMouseX, int screenMouseY);
    }
}
