/*
 * A tooltip drawn at the mouse for one frame, built with the nested Builder. A single text is split
 * into lines at each "\n", and with a wrap width every line is wrapped to it. As in vanilla
 * tooltips, the box sits 12 px right of and above the pointer, flips to the left of the pointer
 * when it would leave the screen on the right and is pushed up when it would leave it at the
 * bottom, and a 2 px gap follows the first line unless that padding is disabled.
 */
package com.pelbebex.queui.gui.overlay;

import com.google.common.collect.Lists;
import com.pelbebex.queui.gui.screen.QueUIScreen;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

public class TooltipOverlay extends QueUIOverlay {

    private final List<class_5348> lines;
    private final boolean firstLinePadding;

    private TooltipOverlay(QueUIScreen screen, List<class_5348> lines, boolean firstLinePadding) {
        super(screen);
        this.lines = lines;
        this.firstLinePadding = firstLinePadding;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        if (this.lines.isEmpty()) return;
        class_327 textRenderer = this.screen.getTextRenderer();

        int width = 0;
        for (class_5348 line : this.lines) {
            width = Math.max(width, textRenderer.method_27525(line));
        }
        int gap = this.firstLinePadding && this.lines.size() > 1 ? 2 : 0;
        int height = this.lines.size() * 10 - 2 + gap;

        int x = mouseX + 12;
        int y = mouseY - 12;
        if (x + width > this.screen.field_22789) x -= 28 + width;
        if (y + height + 6 > this.screen.field_22790) y = this.screen.field_22790 - height - 6;

        matrices.method_22903();
        // Lifted above the widgets drawn earlier in the frame.
        matrices.method_22904(0.0D, 0.0D, 400.0D);
        class_332.method_25294(matrices, x - 3, y - 4, x + width + 3, y + height + 4, 0xF0100010);
        class_332.method_25294(matrices, x - 3, y - 3, x + width + 3, y + height + 3, 0x505000FF);
        class_332.method_25294(matrices, x - 2, y - 2, x + width + 2, y + height + 2, 0xF0100010);
        for (int i = 0; i < this.lines.size(); i++) {
            textRenderer.method_27517(matrices, this.lines.get(i), x, y, 0xFFFFFFFF);
            y += 10 + (i == 0 ? gap : 0);
        }
        matrices.method_22909();
    }

    public static class Builder {

        private final List<class_5348> lines = Lists.newArrayList();
        private boolean firstLinePadding = true;
        private int wrapWidth = 0;

        /**
         * Only the text's own style is kept on the lines split off at a "\n".
         */
        public Builder setText(class_2561 text) {
            this.lines.clear();
            String string = text.getString();
            if (!string.contains("\n")) {
                this.lines.add(text);
                return this;
            }
            for (String line : string.split("\n", -1)) {
                this.lines.add(new class_2585(line).method_10862(text.method_10866()));
            }
            return this;
        }

        public Builder setTexts(List<? extends class_5348> texts) {
            this.lines.clear();
            this.lines.addAll(texts);
            return this;
        }

        public Builder disableFirstLinePadding() {
            this.firstLinePadding = false;
            return this;
        }

        public Builder setWrapWidth(int wrapWidth) {
            this.wrapWidth = wrapWidth;
            return this;
        }

        public TooltipOverlay build(QueUIScreen screen) {
            List<class_5348> built = Lists.newArrayList();
            for (class_5348 line : this.lines) {
                if (this.wrapWidth > 0) {
                    built.addAll(screen.getTextRenderer().method_1728(line, this.wrapWidth));
                } else {
                    built.add(line);
                }
            }
            return new TooltipOverlay(screen, built, this.firstLinePadding);
        }
    }
}
