/*
 * Something a QueUI screen draws over everything else for one frame: the screen draws each overlay
 * added during a frame at the end of that frame and then drops it.
 */
package com.pelbebex.queui.gui.overlay;

import com.pelbebex.queui.gui.screen.QueUIScreen;

import net.minecraft.class_4068;

public abstract class QueUIOverlay implements class_4068 {

    protected final QueUIScreen screen;

    protected QueUIOverlay(QueUIScreen screen) {
        this.screen = screen;
    }
}
