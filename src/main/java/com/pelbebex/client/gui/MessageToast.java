/*
 * A toast with one message, wrapped to the toast's width; the toast grows to fit the lines. An
 * important message, such as a maintenance notice, is shown in yellow and stays twice as long.
 */
package com.pelbebex.client.gui;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_368;
import net.minecraft.class_374;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

public class MessageToast implements class_368 {
    private final String message;
    private final boolean important;
    private int lineCount = 1;

    public MessageToast(String message) {
        this(message, false);
    }

    public MessageToast(String message, boolean important) {
        this.message = message;
        this.important = important;
    }

    @Override
    public class_368.class_369 method_1986(class_4587 matrices, class_374 manager, long startTime) {
        class_327 textRenderer = manager.method_1996().field_1772;
        List<class_5348> lines = textRenderer.method_1728(class_2561.method_30163(this.message), this.method_29049() - 12);
        this.lineCount = lines.size();
        class_332.method_25294(matrices, 0, 0, this.method_29049(), this.method_29050(), 0xE0000000);
        for (int i = 0; i < lines.size(); i++) {
            textRenderer.method_27517(matrices, lines.get(i), 6, 7 + i * 11, this.important ? 0xFFFF55 : 0xFFFFFF);
        }
        return startTime >= (this.important ? 10000L : 5000L) ? class_368.class_369.field_2209 : class_368.class_369.field_2210;
    }

    @Override
    public int method_29050() {
        return Math.max(32, 10 + this.lineCount * 11);
    }
}
