/*
 * A text field for a whole number between a minimum and a maximum. Only digits are accepted, and
 * a number above the maximum is refused as it is typed. Each edit that leaves a number reports it,
 * raised to the minimum, so the listener never gets a null; an empty field reports nothing.
 */
package com.pelbebex.client.gui.widget;

import java.util.function.Consumer;

import net.minecraft.class_2585;
import net.minecraft.class_327;
import net.minecraft.class_342;

public class IntFieldWidget extends class_342 {
    private int minValue = 0;
    private int maxValue = Integer.MAX_VALUE;

    public IntFieldWidget(class_327 textRenderer, int x, int y, int width, int height, Consumer<Integer> onChange) {
        super(textRenderer, x, y, width, height, class_2585.field_24366);
        this.method_1890(text -> text.isEmpty() || text.chars().allMatch(Character::isDigit) && text.length() <= 10 && Long.parseLong(text) <= this.maxValue);
        this.method_1863(text -> {
            if (!text.isEmpty()) {
                onChange.accept(Math.max(this.minValue, Integer.parseInt(text)));
            }
        });
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setValue(int value) {
        this.method_1852(String.valueOf(Math.max(this.minValue, Math.min(this.maxValue, value))));
    }
}
