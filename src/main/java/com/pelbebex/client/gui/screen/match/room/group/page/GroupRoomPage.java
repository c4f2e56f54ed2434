/*
 * Shared base for the group room screen's pages, each of which adds its widgets to the screen's
 * single pagination under its own page index. The screen's width and height are copied once at
 * construction, so a page laid out from them needs to be constructed again to follow a new screen
 * size. drawTitle gives every page the same centered title at scale 1.5.
 */
package com.pelbebex.client.gui.screen.match.room.group.page;

import com.pelbebex.client.gui.screen.match.room.group.GroupRoomScreen;
import com.pelbebex.queui.gui.widget.PaginationWidget;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

public abstract class GroupRoomPage extends class_332 {
    protected final GroupRoomScreen screen;
    protected final PaginationWidget pagination;
    protected final class_327 textRenderer;

    protected final int width;
    protected final int height;

    protected GroupRoomPage(GroupRoomScreen screen) {
        this.screen = screen;
        this.pagination = screen.getPagination();
        this.textRenderer = screen.getTextRenderer();
        this.width = screen.field_22789;
        this.height = screen.field_22790;
    }

    public abstract void init();

    public void tick() {
    }

    protected void drawTitle(class_4587 matrices, class_2561 title) {
        // The method_22903/method_22909 pair around this block keeps the translate and the 1.5
        // scale limited to this title.
        matrices.method_22903();
        // Centers the scaled width: for width 480 and text width 60, x = (480 - 90) / 2 = 195, at
        // y = 8.
        matrices.method_22904((this.width - this.textRenderer.method_27525(title) * 1.5F) / 2F, 8, 0);
        matrices.method_22905(1.5F, 1.5F, 1F);
        this.textRenderer.method_27517(matrices, title, 0F, 0F, 0xFFFFFF);
        matrices.method_22909();
    }
}
