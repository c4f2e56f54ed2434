/*
 * Translation keys for texts that many screens share. text() makes a new text on every call,
 * because callers restyle what they get.
 */
package com.pelbebex.client.gui;

import net.minecraft.class_2588;
import net.minecraft.class_5250;

public enum RankedScreenTexts {
    BACK("gui.back"),
    CANCEL("gui.cancel"),
    DONE("gui.done"),
    ON("options.on"),
    OFF("options.off"),
    MULTIPLAYER_DISCONNECT_KICKED("multiplayer.disconnect.kicked"),
    INVITE_PLAYER("projectelo.button.invite_player"),
    MISC("projectelo.text.misc"),
    OVERWORLD("projectelo.text.overworld");

    private final String textKey;

    RankedScreenTexts(String textKey) {
        this.textKey = textKey;
    }

    public String getTextKey() {
        return this.textKey;
    }

    public class_5250 text() {
        return new class_2588(this.textKey);
    }
}
