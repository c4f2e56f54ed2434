/*
 * Holds the widgets, drawables, labels and tooltips of one settings page, draws them, ticks them
 * and routes input to them. Scrolling is on only while scrollTop is non-negative. Each render then
 * rewrites the y of every class_339 registered through add() from its stored base y minus the
 * scroll offset. Backgrounds and labels are shifted through the matrices instead. Fixed children
 * skip both and are drawn after the scissor region is popped. clear() resets all of this so a page
 * can be filled again from scratch.
 */
package com.pelbebex.client.gui.screen.match.room.settings;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;
import com.pelbebex.queui.utils.ScissorStack;
import com.pelbebex.queui.utils.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_362;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4587;
import net.minecraft.class_4893;

/**
 * A panel of widgets whose content can scroll vertically inside a scissored region, with fixed widgets drawn outside
 * of it.
 */
class LayoutPanel extends class_362 implements class_4068, class_4893 {
    private final RankedScreen screen;
    private final List<class_4068> backgrounds = Lists.newArrayList();
    private final List<class_364> children = Lists.newArrayList();
    private final List<class_364> fixedChildren = Lists.newArrayList();
    private final List<Label> labels = Lists.newArrayList();
    private final List<Tooltip> tooltips = Lists.newArrayList();
    /**
     * Keyed by identity, this holds each class_339's y as it was when add() was called. Render
     * overwrites field_22761 from these values every frame, so code that moves such a widget later
     * must update this map as well, or the move is undone on the next frame.
     */
    private final Map<class_339, Integer> baseY = Maps.newIdentityHashMap();
    /**
     * -1 means there is no scroll area. Any value of 0 or more turns on scissoring, the scrollbar
     * and wheel scrolling.
     */
    private int scrollTop = -1;
    private int scrollBottom = 0;
    private int contentHeight = 0;
    /**
     * Scroll offset in pixels, kept within [0, getMaxScroll()] by the wheel handler.
     */
    private double scroll = 0D;

    LayoutPanel(RankedScreen screen) {
        this.screen = screen;
    }

    void clear() {
        this.backgrounds.clear();
        this.children.clear();
        this.fixedChildren.clear();
        this.labels.clear();
        this.tooltips.clear();
        this.baseY.clear();
        // scrollBottom and contentHeight are left as they are. They only matter again once
        // setScrollArea sets a non-negative top.
        this.scrollTop = -1;
        this.scroll = 0D;
        // Drops focus so that no removed child stays focused.
        this.method_25395(null);
    }

    /**
     * Sets the scrollable content area. Passing a negative top disables scrolling entirely.
     */
    void setScrollArea(int top, int bottom, int contentHeight) {
        this.scrollTop = top;
        this.scrollBottom = bottom;
        this.contentHeight = contentHeight;
    }

    private int getMaxScroll() {
        // Content 300 tall in a view from 40 to 240 (200 tall) gives a maximum of 100. Content
        // shorter than the view gives 0.
        return Math.max(0, this.contentHeight - (this.scrollBottom - this.scrollTop));
    }

    private boolean isInView(double mouseY) {
        // With scrolling off, every y counts as in view.
        return this.scrollTop < 0 || (mouseY >= this.scrollTop && mouseY < this.scrollBottom);
    }

    <T extends class_364> T add(T element) {
        // Only class_339 elements get a base y, so other elements added here are not moved by
        // scrolling.
        this.children.add(element);
        if (element instanceof class_339) {
            this.baseY.put((class_339)element, ((class_339)element).field_22761);
        }

        return element;
    }

    /**
     * Adds an element that is rendered above the scrollable area, is never scrolled and always receives input.
     */
    <T extends class_364> T addFixed(T element) {
        // Fixed elements are kept in children too, so tick, drag and the non-scrolling wheel loop
        // reach them. They get no base y, and the scrolled draw pass skips them by checking
        // fixedChildren.
        this.children.add(element);
        this.fixedChildren.add(element);
        return element;
    }

    void background(class_4068 drawable) {
        this.backgrounds.add(drawable);
    }

    void label(Supplier<class_2561> text, int x, int y, int maxWidth) {
        this.labels.add(new Label(text, x, y, maxWidth, false));
    }

    void centeredLabel(Supplier<class_2561> text, int centerX, int y) {
        this.labels.add(new Label(text, centerX, y, 0, true));
    }

    void tooltip(int x, int y, int width, int height, Supplier<? extends class_2561> text) {
        this.tooltips.add(new Tooltip(x, y, width, height, text));
    }

    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // The order matters. Widget y values are set first. Then the scissored pass draws
        // backgrounds, scrolled children and labels. The scissor is popped before fixed children,
        // the scrollbar and tooltips are drawn.
        boolean scrolling = this.scrollTop >= 0;
        // The offset is truncated to whole pixels so widgets, backgrounds and labels all shift by
        // the same amount.
        int offset = scrolling ? (int)this.scroll : 0;

        // y is recomputed from the stored base every frame. For example, base 120 with scroll 30.7
        // puts the widget at 90.
        for (Map.Entry<class_339, Integer> entry : this.baseY.entrySet()) {
            entry.getKey().field_22761 = entry.getValue() - offset;
        }

        if (scrolling) {
            // Clips to the full screen width and to the rows from scrollTop up to scrollBottom.
            ScissorStack.push(matrices, 0, this.scrollTop, this.screen.field_22789, this.scrollBottom - this.scrollTop);
        }

        matrices.method_22903();
        matrices.method_22904(0D, -offset, 0D);

        for (class_4068 background : this.backgrounds) {
            // Backgrounds are drawn in shifted space, so the mouse y is shifted to match. Outside
            // the view, Integer.MIN_VALUE is passed, which puts the pointer far from every
            // background.
            background.method_25394(matrices, mouseX, isInView(mouseY) ? mouseY + offset : Integer.MIN_VALUE, delta);
        }

        matrices.method_22909();

        for (class_364 child : this.children) {
            // These children are drawn without the matrix shift because their y was already offset
            // above.
            if (child instanceof class_4068 && !this.fixedChildren.contains(child)) {
                ((class_4068)child).method_25394(matrices, mouseX, mouseY, delta);
            }
        }

        matrices.method_22903();
        matrices.method_22904(0D, -offset, 0D);

        for (Label label : this.labels) {
            class_2561 text = label.text.get();
            // Centered labels ignore maxWidth. A positive maxWidth goes through
            // TextUtils.renderScrollText, and zero or less draws plain text at x, y.
            if (label.centered) {
                this.screen.drawCenteredTextWithShadow(matrices, this.screen.getTextRenderer(), text, label.x, label.y, 0xFFFFFF);
            } else if (label.maxWidth > 0) {
                TextUtils.renderScrollText(matrices, text, label.x, label.y, 0xFFFFFFFF, 1.0F, label.maxWidth, 1D);
            } else {
                this.screen.getTextRenderer().method_27517(matrices, text, label.x, label.y, 0xFFFFFF);
            }
        }

        matrices.method_22909();

        if (scrolling) {
            ScissorStack.pop();
        }

        // Drawn after the scissor pop, so they are never clipped and sit over the scrolled
        // content.
        for (class_364 child : this.fixedChildren) {
            if (child instanceof class_4068) {
                ((class_4068)child).method_25394(matrices, mouseX, mouseY, delta);
            }
        }

        if (scrolling) {
            int maxScroll = getMaxScroll();
            if (maxScroll > 0 && this.contentHeight > 0) {
                int viewHeight = this.scrollBottom - this.scrollTop;
                // The thumb height is proportional to the visible share, with a 16px minimum. With
                // view 200 and content 400 the thumb is 100 tall, and at scroll 100 of a maximum
                // 200 it starts 50px below scrollTop.
                int barHeight = Math.max(16, viewHeight * viewHeight / this.contentHeight);
                int barY = this.scrollTop + (int)((viewHeight - barHeight) * (this.scroll / maxScroll));
                this.method_25294(matrices, this.screen.field_22789 - 4, this.scrollTop, this.screen.field_22789 - 2, this.scrollBottom, 0x33FFFFFF);
                this.method_25294(matrices, this.screen.field_22789 - 4, barY, this.screen.field_22789 - 2, barY + barHeight, 0xAAFFFFFF);
            }
        }

        // While the pointer is outside the view, no tooltip is shown, even one whose rectangle
        // extends past the edge.
        if (!isInView(mouseY)) {
            return;
        }

        for (Tooltip tooltip : this.tooltips) {
            // Tooltip rectangles are in content coordinates, so the mouse y is shifted by offset
            // before the test.
            if (tooltip.x <= mouseX && tooltip.x + tooltip.width > mouseX && tooltip.y <= mouseY + offset && tooltip.y + tooltip.height > mouseY + offset) {
                // Every rectangle that matches adds its own overlay, wrapped at half the screen
                // width.
                this.screen.addOverlay(new TooltipOverlay.Builder().setText(tooltip.text.get()).setWrapWidth(this.screen.field_22789 / 2).build(this.screen));
            }
        }
    }

    public void method_25393() {
        for (class_364 child : this.children) {
            // class_4893 children get method_25393. class_342 children that are not class_4893 get
            // method_1865 instead.
            if (child instanceof class_4893) {
                ((class_4893)child).method_25393();
            } else if (child instanceof class_342) {
                ((class_342)child).method_1865();
            }
        }
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        boolean result;
        if (!isInView(mouseY)) {
            // Outside the scroll view only the fixed elements take clicks.
            result = false;
            for (class_364 child : this.fixedChildren) {
                if (child.method_25402(mouseX, mouseY, button)) {
                    this.method_25395(child);
                    if (button == 0) {
                        this.method_25398(true);
                    }

                    result = true;
                    break;
                }
            }
        } else {
            result = super.method_25402(mouseX, mouseY, button);
        }

        // Runs whatever the click hit, even when it was consumed. Every class_342 child not under
        // the pointer gets method_1876(false).
        for (class_364 child : this.children) {
            if (child instanceof class_342 && !child.method_25405(mouseX, mouseY)) {
                ((class_342)child).method_1876(false);
            }
        }

        return result;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        boolean result = false;

        // Every child sees the drag regardless of position. The result is true if any child
        // returned true.
        for (class_364 child : this.children) {
            result |= child.method_25403(mouseX, mouseY, button, deltaX, deltaY);
        }

        return result;
    }

    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // With scrolling on, the wheel always moves the view and is consumed, at 22 pixels per
        // unit of amount, clamped to [0, max]. For example, scroll 10 with amount 1 gives 0, not
        // -12. Children never see the wheel in this case.
        if (this.scrollTop >= 0) {
            this.scroll = Math.max(0D, Math.min(getMaxScroll(), this.scroll - amount * 22D));
            return true;
        }

        // Without scrolling, the first child under the pointer that accepts the wheel consumes it.
        for (class_364 child : this.children) {
            if (child.method_25405(mouseX, mouseY) && child.method_25401(mouseX, mouseY, amount)) {
                return true;
            }
        }

        return false;
    }

    public boolean method_25405(double mouseX, double mouseY) {
        // The panel reports the pointer as over it at every position.
        return true;
    }

    public List<? extends class_364> method_25396() {
        return this.children;
    }

    private static final class Label {
        /**
         * The text is a supplier read on every frame, so a label can change without a rebuild.
         */
        private final Supplier<class_2561> text;
        private final int x;
        private final int y;
        private final int maxWidth;
        private final boolean centered;

        private Label(Supplier<class_2561> text, int x, int y, int maxWidth, boolean centered) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.maxWidth = maxWidth;
            this.centered = centered;
        }
    }

    private static final class Tooltip {
        /**
         * The rectangle is in content coordinates, the same space as labels and backgrounds.
         */
        private final int x;
        private final int y;
        private final int width;
        private final int height;
        private final Supplier<? extends class_2561> text;

        private Tooltip(int x, int y, int width, int height, Supplier<? extends class_2561> text) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.text = text;
        }
    }
}
