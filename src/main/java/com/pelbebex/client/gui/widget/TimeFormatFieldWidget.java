/*
 * A text field for a duration written as mm:ss (projectelo.text.time_format). Only digits and one
 * colon are accepted. Each edit reports the duration in seconds, or null while the text is empty
 * or not a whole mm:ss time, which the callers store as 0.
 */
package com.pelbebex.client.gui.widget;

import java.util.function.Consumer;

import net.minecraft.class_2585;
import net.minecraft.class_327;
import net.minecraft.class_342;

public class TimeFormatFieldWidget extends class_342 {

    public TimeFormatFieldWidget(class_327 textRenderer, int x, int y, int width, int height, Consumer<Integer> onChange) {
        super(textRenderer, x, y, width, height, class_2585.field_24366);
        this.method_1880(6);
        this.method_1890(text -> text.matches("\\d*:?\\d*"));
        this.method_1863(text -> onChange.accept(parseSeconds(text)));
    }

    /** Example: "02:05" gives 125; "2:5", "125" and "02:60" give null. */
    private static Integer parseSeconds(String text) {
        if (!text.matches("\\d{1,3}:[0-5]\\d")) {
            return null;
        }
        String[] parts = text.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    public void setTime(int seconds) {
        this.method_1852(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }
}
