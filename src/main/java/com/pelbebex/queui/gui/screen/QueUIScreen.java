/*
 * Base screen of the QueUI library: it keeps the parent to return to, counts ticks, owns a
 * pagination and draws one-frame overlays. The pagination is made in the constructor and reaches
 * input, ticks and drawing through this class alone, because several subclasses build their pages
 * in an init that never calls super. Every full (re)init clears the pagination first, so pages
 * built again do not stack on the old ones.
 */
package com.pelbebex.queui.gui.screen;

import com.google.common.collect.Lists;
import com.pelbebex.queui.gui.overlay.QueUIOverlay;
import com.pelbebex.queui.gui.widget.PaginationWidget;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_4587;

public abstract class QueUIScreen extends class_437 {

    private final class_437 parent;
    private final PaginationWidget pagination = new PaginationWidget();
    /**
     * Filled while a frame is drawn and emptied when the overlays are drawn at its end.
     */
    private final List<QueUIOverlay> overlays = Lists.newArrayList();
    private int ticks = 0;

    protected QueUIScreen(class_437 parent, class_2561 title) {
        super(title);
        this.parent = parent;
    }

    public class_437 getParent() {
        return this.parent;
    }

    public PaginationWidget getPagination() {
        return this.pagination;
    }

    public class_310 getClient() {
        return this.field_22787;
    }

    public class_327 getTextRenderer() {
        return this.field_22793;
    }

    public int getTicks() {
        return this.ticks;
    }

    protected void openScreen(class_437 screen) {
        this.field_22787.method_1507(screen);
    }

    public void addOverlay(QueUIOverlay overlay) {
        this.overlays.add(overlay);
    }

    @Override
    public void method_25423(class_310 client, int width, int height) {
        this.pagination.clear();
        super.method_25423(client, width, height);
    }

    @Override
    public List<? extends class_364> method_25396() {
        // The pagination comes after the screen's own widgets, which keep vanilla's order.
        List<class_364> children = Lists.newArrayList(super.method_25396());
        children.add(this.pagination);
        return children;
    }

    @Override
    public void method_25393() {
        this.ticks++;
        this.pagination.method_25393();
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.pagination.method_25394(matrices, mouseX, mouseY, delta);
        super.method_25394(matrices, mouseX, mouseY, delta);
        // Overlays added while drawing this frame, before or after this point, are drawn last
        // and dropped; one added during an overlay's own drawing waits for the next frame.
        List<QueUIOverlay> frame = Lists.newArrayList(this.overlays);
        this.overlays.clear();
        for (QueUIOverlay overlay : frame) {
            overlay.method_25394(matrices, mouseX, mouseY, delta);
        }
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(this.parent);
    }
}
