/*
 * A QueUI button bound to an on/off value through a getter and a setter. A press hands the setter
 * the opposite of the getter's current value, then runs the press callback. With on/off messages
 * set, the text follows the state; otherwise the button's own text is shown. The decoration type
 * tells subclasses how to mark the state; NONE marks nothing.
 */
package com.pelbebex.queui.gui.widget;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2588;

public class QueUIToggleButtonWidget<T extends QueUIToggleButtonWidget<T>> extends QueUIButtonWidget<T> {

    public static final class_2561 ON_TEXT = new class_2588("options.on").method_27692(class_124.field_1060);
    public static final class_2561 OFF_TEXT = new class_2588("options.off").method_27692(class_124.field_1061);

    private Supplier<Boolean> getter = () -> false;
    private Consumer<Boolean> setter = value -> {};
    private class_2561 onMessage = null;
    private class_2561 offMessage = null;
    private DecorationType decorationType = DecorationType.NONE;

    public QueUIToggleButtonWidget(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public T setToggleUpdater(Supplier<Boolean> getter, Consumer<Boolean> setter) {
        this.getter = getter;
        this.setter = setter;
        return self();
    }

    public T setOnOffMessage(class_2561 on, class_2561 off) {
        this.onMessage = on;
        this.offMessage = off;
        return self();
    }

    public T setDecorationType(DecorationType decorationType) {
        this.decorationType = decorationType;
        return self();
    }

    public DecorationType getDecorationType() {
        return this.decorationType;
    }

    public boolean isToggle() {
        return this.getter.get();
    }

    @Override
    protected class_2561 getDisplayText() {
        if (this.onMessage == null) return super.getDisplayText();
        return this.isToggle() ? this.onMessage : this.offMessage;
    }

    @Override
    public void method_25306() {
        this.setter.accept(!this.isToggle());
        super.method_25306();
    }

    public enum DecorationType {
        NONE,
        UNDER_BORDER
    }
}
