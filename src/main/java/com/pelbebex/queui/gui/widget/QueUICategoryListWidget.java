/*
 * A scrolling list of options, one row each: the name, a grey description line under it and the
 * option's element at the right edge. Rows are ROW_HEIGHT tall and spacing px apart. The list
 * places the elements itself on every frame, hides those of rows scrolled out of view, clips its
 * drawing to its bounds and takes the wheel while the pointer is over it. Descriptions are
 * suppliers, read again on every frame.
 */
package com.pelbebex.queui.gui.widget;

import com.google.common.collect.Lists;
import com.pelbebex.queui.gui.screen.QueUIScreen;
import com.pelbebex.queui.utils.ScissorStack;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_339;
import net.minecraft.class_362;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4587;

public class QueUICategoryListWidget extends class_362 implements class_4068 {

    private static final int ROW_HEIGHT = 28;
    private static final int PADDING = 6;

    private final QueUIScreen screen;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final int spacing;
    private final List<Option> options;
    private final boolean rowBackground;
    private final List<class_339> elements = Lists.newArrayList();
    private double scroll;

    /**
     * @param initialScroll the scroll offset in px the list starts at
     * @param rowBackground whether each row gets a dark fill behind it
     */
    public QueUICategoryListWidget(QueUIScreen screen, int x, int y, int width, int height, int spacing, int initialScroll, List<Option> options, boolean rowBackground) {
        this.screen = screen;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.spacing = spacing;
        this.options = options;
        this.rowBackground = rowBackground;
        for (Option option : options) {
            if (option.element != null) this.elements.add(option.element);
        }
        this.scroll = Math.max(0, Math.min(this.getMaxScroll(), initialScroll));
    }

    private int getMaxScroll() {
        int content = this.options.size() * (ROW_HEIGHT + this.spacing) - this.spacing;
        return Math.max(0, content - this.height);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        ScissorStack.push(matrices, this.x, this.y, this.width, this.height);
        for (int i = 0; i < this.options.size(); i++) {
            Option option = this.options.get(i);
            int rowY = this.y + i * (ROW_HEIGHT + this.spacing) - (int) this.scroll;
            boolean inView = rowY + ROW_HEIGHT > this.y && rowY < this.y + this.height;
            if (option.element != null) {
                option.element.field_22760 = this.x + this.width - PADDING - option.element.method_25368();
                option.element.field_22761 = rowY + (ROW_HEIGHT - option.element.method_25364()) / 2;
                option.element.field_22764 = inView;
            }
            if (!inView) continue;

            if (this.rowBackground) method_25294(matrices, this.x, rowY, this.x + this.width, rowY + ROW_HEIGHT, 0x66000000);
            int textWidth = this.width - PADDING * 3 - (option.element == null ? 0 : option.element.method_25368());
            this.screen.getTextRenderer().method_27517(matrices, this.screen.getTextRenderer().method_1714(option.name, textWidth), this.x + PADDING, rowY + 4, 0xFFFFFF);
            class_2561 description = option.description.get();
            this.screen.getTextRenderer().method_27517(matrices, this.screen.getTextRenderer().method_1714(description, textWidth), this.x + PADDING, rowY + 16, 0xAAAAAA);
            if (option.element != null) option.element.method_25394(matrices, mouseX, mouseY, delta);
        }
        ScissorStack.pop();
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= this.y && mouseY < this.y + this.height;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Elements of rows scrolled partly out of view are still visible, so clicks outside the
        // list's bounds are dropped here.
        return this.method_25405(mouseX, mouseY) && super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        this.scroll = Math.max(0, Math.min(this.getMaxScroll(), this.scroll - amount * 16));
        return true;
    }

    @Override
    public List<? extends class_364> method_25396() {
        return this.elements;
    }

    public static class Option {

        private final class_2561 name;
        private Supplier<class_2561> description = () -> class_2585.field_24366;
        private class_339 element;

        public Option(class_2561 name) {
            this.name = name;
        }

        public Option setDescription(Supplier<class_2561> description) {
            this.description = description;
            return this;
        }

        public Option setElement(class_339 element) {
            this.element = element;
            return this;
        }
    }
}
