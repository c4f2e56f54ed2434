/*
 * Shared base for the private room pages. It caches the owning screen's pagination widget, text
 * renderer and size when constructed. A page must therefore be constructed after the screen has
 * its final size, since width and height are not refreshed later. Subclasses register their
 * widgets in init(); tick() is optional.
 */
package com.pelbebex.client.gui.screen.match.room.privateroom.page;

import com.pelbebex.client.gui.screen.match.room.privateroom.PrivateRoomScreen;
import com.pelbebex.queui.gui.widget.PaginationWidget;

import net.minecraft.class_327;
import net.minecraft.class_332;

public abstract class PrivateRoomPage extends class_332 {
    protected final PrivateRoomScreen screen;
    protected final PaginationWidget pagination;
    protected final class_327 textRenderer;
    protected final int width;
    protected final int height;

    protected PrivateRoomPage(PrivateRoomScreen screen) {
        this.screen = screen;
        this.pagination = screen.getPagination();
        this.textRenderer = screen.getTextRenderer();
        this.width = screen.field_22789;
        this.height = screen.field_22790;
    }

    public abstract void init();

    /**
     * The default does nothing; pages that need per-tick updates override it.
     */
    public void tick() {
        // NO OP
    }

}
