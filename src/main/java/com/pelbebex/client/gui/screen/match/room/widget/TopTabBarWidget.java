/*
 * Horizontal tab strip: a dark band HEIGHT tall with one button per tab, laid out left to right in
 * the order addTab is called. Each tab asks its supplier every frame whether it is selected. The
 * selected tab is made inactive and gets a steady tint and a top line, while the others fade a
 * hover tint. The bar returns its tab list as its children, so input reaches the tabs through the
 * parent-element handling.
 */
package com.pelbebex.client.gui.screen.match.room.widget;

import com.google.common.collect.Lists;
import com.pelbebex.queui.utils.TextUtils;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_362;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4185;
import net.minecraft.class_4587;
import net.minecraft.class_5253;

public class TopTabBarWidget extends class_362 implements class_4068 {

    /**
     * Shared by the background band and every tab, so the tabs fill the bar's full height.
     */
    public static final int HEIGHT = 18;

    private final int x;
    private final int y;
    private final int width;
    /**
     * This one list is used for drawing, for input (through method_25396) and for placing the next
     * tab.
     */
    private final List<Tab> tabs = Lists.newArrayList();

    public TopTabBarWidget(int x, int y, int width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    public void addTab(class_2561 title, Supplier<Boolean> selected, Runnable onPress) {
        // The first tab starts 4px in from the left, and each later tab starts at the right edge
        // of the previous one. Tabs are not checked against the bar's width.
        int tabX = tabs.isEmpty() ? this.x + 4 : tabs.get(tabs.size() - 1).field_22760 + tabs.get(tabs.size() - 1).method_25368();

        // Width is the title width plus 16, giving the 8px padding on each side that the text
        // position and scroll width in Tab expect. Example: a 30px title makes a 46px tab, so the
        // next one starts at x + 50.
        tabs.add(new Tab(tabX, this.y, class_310.method_1551().field_1772.method_27525(title) + 16, title, selected, onPress));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // The band is drawn first so the tabs appear on top of it.
        class_332.method_25294(matrices, this.x, this.y, this.x + this.width, this.y + HEIGHT, 0x66000000);

        tabs.forEach(tab -> tab.method_25394(matrices, mouseX, mouseY, delta));
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        // Bounds include the left and top edges but exclude the right and bottom, so a point
        // exactly on x + width is outside the bar.
        return this.x <= mouseX && (this.x + this.width) > mouseX && this.y <= mouseY && (this.y + HEIGHT) > mouseY;
    }

    @Override
    public List<? extends class_364> method_25396() {
        return this.tabs;
    }

    /**
     * Inner, non-static class, so it can read HEIGHT. Each tab has its own FlatButtonStyle, so
     * their hover fades are independent.
     */
    private class Tab extends class_4185 {

        private final Supplier<Boolean> selected;
        private final FlatButtonStyle style = new FlatButtonStyle();

        private Tab(int x, int y, int width, class_2561 title, Supplier<Boolean> selected, Runnable onPress) {
            super(x, y, width, HEIGHT, title, button -> onPress.run());
            this.selected = selected;
        }

        @Override
        public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
            boolean selected = this.selected.get();
            // The selected tab is made inactive, so it cannot be pressed again while it stays
            // selected.
            this.field_22763 = !selected;

            // selected tab shows a steady white tint, others a white tint that fades out after hover
            int highlightAlpha = this.style.hoverAlpha(this.method_25367());
            // The selected tab's fixed 90 is always brighter than the largest hover tint, 40.
            int tintAlpha = selected ? 90 : highlightAlpha;
            if (tintAlpha > 0) {
                method_25294(matrices, this.field_22760, this.field_22761, this.field_22760 + this.field_22758, this.field_22761 + this.field_22759, class_5253.class_5254.method_27764(tintAlpha, 255, 255, 255));
            }

            if (selected) {
                method_25294(matrices, this.field_22760, this.field_22761, this.field_22760 + this.field_22758, this.field_22761 + 2, 0xFFFFFFFF);
            }

            // The text sits 8px in, is vertically centred for an 8px line and is moved down 1px
            // when selected, below the 2px top line. It scrolls within the tab width minus 16.
            TextUtils.renderScrollText(matrices, this.method_25369(), this.field_22760 + 8, this.field_22761 + (this.field_22759 - 8) / 2 + (selected ? 1 : 0), 0xFFFFFFFF, 1f, this.field_22758 - 16, 1.0D);
        }
    }
}
