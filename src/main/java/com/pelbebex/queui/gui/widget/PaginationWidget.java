/*
 * Holds a screen's pages: each page index has its own elements, a callback drawn before them, one
 * drawn after them, and a listener run when the page becomes current. Only the current page's
 * elements are drawn, ticked and given input. Page indices are registered on demand and need not
 * be consecutive, and one element may sit on several pages. It draws no page selects of its own:
 * the screens switch pages themselves.
 */
package com.pelbebex.queui.gui.widget;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import net.minecraft.class_342;
import net.minecraft.class_362;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4587;
import net.minecraft.class_4893;

public class PaginationWidget extends class_362 implements class_4068, class_4893 {

    private final Map<Integer, Page> pages = Maps.newHashMap();
    private int currentPage = 0;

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

    /**
     * Has nothing to switch: every screen that calls it turns the selects off and switches pages
     * itself.
     */
    public void setAlwaysVisibleSelects(boolean alwaysVisibleSelects) {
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

    /**
     * A copy, so an element that adds to its page while it takes input or is drawn does not break
     * the loop.
     */
    @Override
    public List<class_364> method_25396() {
        Page current = this.pages.get(this.currentPage);
        return current == null ? Lists.newArrayList() : Lists.newArrayList(current.elements);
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
        for (class_364 element : this.method_25396()) {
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
            for (class_364 element : this.method_25396()) {
                if (element instanceof class_4068) ((class_4068) element).method_25394(matrices, mouseX, mouseY, delta);
            }
            if (current.render != null) current.render.method_25394(matrices, mouseX, mouseY, delta);
        }
    }

    private static final class Page {
        private final List<class_364> elements = Lists.newArrayList();
        private class_4068 preRender;
        private class_4068 render;
        private Runnable changeListener;
    }
}
