/*
 * The pre-match waiting screen's custom background. A room may name a waiting image; the countdown
 * handler downloads it and registers it as a texture under CUSTOM_BACKGROUND_ID, and releases that
 * texture again when the room has no image.
 */
package com.pelbebex.client.gui.screen.match;

import net.minecraft.class_2960;

public final class MatchWaitingScreen {
    public static final class_2960 CUSTOM_BACKGROUND_ID = new class_2960("pelbebex", "textures/gui/custom_waiting_background.png");

    private MatchWaitingScreen() {
    }
}
