/*
 * Holds a screen's pages: each page index has its own elements, a callback drawn before them, one
 * drawn after them, and a listener run when the page becomes current. Only the current page's
 * elements are drawn, ticked and given input. Page indices are registered on demand and need not
 * be consecutive, and one element may sit on several pages. With always-visible selects on and
 * more than one page, a previous/next pair under the screen switches between the pages in index
 * order.
 */
package com.pelbebex.queui.gui.widget;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.pelbebex.queui.gui.screen.QueUIScreen;

import java.util.List;
import java.util.NavigableMap;

import net.minecraft.class_2585;
import net.minecraft.class_342;
import net.minecraft.class_362;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4185;
import net.minecraft.class_4587;
import net.minecraft.class_4893;

public class PaginationWidget extends class_362 implements class_4068, class_4893 {

    private final QueUIScreen screen;
    private final NavigableMap<Integer, Page> pages = Maps.newTreeMap();
    private final class_4185 previousSelect = new class_4185(0, 0, 20, 20, new class_2585("<"), button -> this.step(false));
    private final class_4185 nextSelect = new class_4185(0, 0, 20, 20, new class_2585(">"), button -> this.step(true));
    private int currentPage = 0;
    private boolean alwaysVisibleSelects = true;

    public PaginationWidget(QueUIScreen screen) {
        this.screen = screen;
    }

    private Page page(int page) {
        return this.pages.computeIfAbsent(page, index -> new Page());
    }

    public <T extends class_364> T addElement(int page, T element) {
        this.page(page).elements.add(element);
        return element;
    }

    public void setPreRenderPage(int page, class_4068 callback) {
        this.page(page).preRender = callback;
    }

    public void setRenderPage(int page, class_4068 callback) {
        this.page(page).render = callback;
    }

    public void setPageChangeListener(int page, Runnable listener) {
        this.page(page).changeListener = listener;
    }

    public void setAlwaysVisibleSelects(boolean alwaysVisibleSelects) {
        this.alwaysVisibleSelects = alwaysVisibleSelects;
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    /**
     * Setting the page that is already current does nothing; a new page drops the old focus and
     * runs its change listener.
     */
    public void setPage(int page) {
        if (page == this.currentPage) return;
        this.currentPage = page;
        this.method_25395(null);
        Page current = this.pages.get(page);
        if (current != null && current.changeListener != null) current.changeListener.run();
    }

    /**
     * Drops every page with its elements and callbacks and goes back to page 0, so a screen's
     * init can build its pages again from scratch.
     */
    public void clear() {
        this.pages.clear();
        this.currentPage = 0;
        this.method_25395(null);
    }

    private void step(boolean forward) {
        Integer target = forward ? this.pages.higherKey(this.currentPage) : this.pages.lowerKey(this.currentPage);
        if (target != null) this.setPage(target);
    }

    private boolean showSelects() {
        return this.alwaysVisibleSelects && this.pages.size() > 1;
    }

    private List<class_364> currentElements() {
        Page current = this.pages.get(this.currentPage);
        return current == null ? Lists.newArrayList() : current.elements;
    }

    @Override
    public List<? extends class_364> method_25396() {
        List<class_364> children = Lists.newArrayList(this.currentElements());
        if (this.showSelects()) {
            children.add(this.previousSelect);
            children.add(this.nextSelect);
        }
        return children;
    }

    /**
     * An element focused on a page that is no longer current gets no keys.
     */
    @Override
    public class_364 method_25399() {
        class_364 focused = super.method_25399();
        return this.method_25396().contains(focused) ? focused : null;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        for (class_364 child : this.method_25396()) {
            if (child.method_25405(mouseX, mouseY)) return true;
        }
        return false;
    }

    @Override
    public void method_25393() {
        for (class_364 element : this.currentElements()) {
            if (element instanceof class_4893) {
                ((class_4893) element).method_25393();
            } else if (element instanceof class_342) {
                ((class_342) element).method_1865();
            }
        }
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        Page current = this.pages.get(this.currentPage);
        if (current != null) {
            if (current.preRender != null) current.preRender.method_25394(matrices, mouseX, mouseY, delta);
            // A copy, so a callback that adds to the page while it is drawn does not break the loop.
            for (class_364 element : Lists.newArrayList(current.elements)) {
                if (element instanceof class_4068) ((class_4068) element).method_25394(matrices, mouseX, mouseY, delta);
            }
            if (current.render != null) current.render.method_25394(matrices, mouseX, mouseY, delta);
        }
        if (this.showSelects()) {
            this.previousSelect.field_22760 = this.screen.field_22789 / 2 - 22;
            this.nextSelect.field_22760 = this.screen.field_22789 / 2 + 2;
            this.previousSelect.field_22761 = this.nextSelect.field_22761 = this.screen.field_22790 - 24;
            this.previousSelect.field_22763 = this.pages.lowerKey(this.currentPage) != null;
            this.nextSelect.field_22763 = this.pages.higherKey(this.currentPage) != null;
            this.previousSelect.method_25394(matrices, mouseX, mouseY, delta);
            this.nextSelect.method_25394(matrices, mouseX, mouseY, delta);
        }
    }

    private static final class Page {
        private final List<class_364> elements = Lists.newArrayList();
        private class_4068 preRender;
        private class_4068 render;
        private Runnable changeListener;
    }
}
