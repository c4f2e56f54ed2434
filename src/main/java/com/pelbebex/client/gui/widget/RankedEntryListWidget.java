/*
 * Marks the mod's entry lists that belong to a RankedScreen, so their rows can reach the screen for
 * overlays and the client. Lists that know their screen override getScreen; the rest fall back to
 * the screen that is open.
 */
package com.pelbebex.client.gui.widget;

import com.pelbebex.client.gui.screen.RankedScreen;

import net.minecraft.class_310;

public interface RankedEntryListWidget {
    default RankedScreen getScreen() {
        return class_310.method_1551().field_1755 instanceof RankedScreen screen ? screen : null;
    }
}
