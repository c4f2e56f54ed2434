/*
 * Lets the player enter a private-match code and passes it to PrivateRoomScreen.makeQueue.
 * method_25426 builds the code field, reads the clipboard for an 8-character value, and wires the
 * show/hide toggle and the join and cancel buttons. The join button's enabled state and getCode
 * both depend on clipboardText, which the field's change listener clears on any edit. The static
 * HIDE_CODE choice outlives each instance of the screen.
 */
package com.pelbebex.client.gui.screen.match.room.privateroom;

import com.llamalad7.mixinextras.lib.apache.commons.StringUtils;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.FreeSizeButtonWidget;

import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.lwjgl.glfw.GLFW;

public class InsertMatchCodeScreen
extends RankedScreen {
    /**
     * Static, so the show or hide choice carries over to later instances of this screen.
     */
    private static boolean HIDE_CODE = true;
    private static final int MAX_CODE_LENGTH = 8;
    private class_4185 joinButton;
    private class_342 codeField;
    /**
     * Holds an 8-character clipboard value that is offered until the user edits the field; null
     * otherwise.
     */
    private String clipboardText;

    public InsertMatchCodeScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.insert_match_code"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        if (this.field_22787 != null) {
            this.field_22787.field_1774.method_1462(true);
        }
        this.codeField = this.method_25429(new class_342(this.field_22793, this.field_22789 / 2 - 60, this.field_22790 / 2 - 25, 120, 20, class_2585.field_24366));
        this.codeField.method_1880(MAX_CODE_LENGTH);
        // Any edit drops the clipboard offer and its suggestion. clipboardText is therefore
        // already null when the button state is computed below, so after an edit the button is
        // enabled only for exactly 8 typed characters.
        this.codeField.method_1863(text -> {
            this.clipboardText = null;
            this.codeField.method_1887("");
            this.joinButton.field_22763 = text.length() == MAX_CODE_LENGTH || this.clipboardText != null;
        });
        // While hidden, every character is drawn as '*', so the length stays visible but the
        // content does not.
        this.codeField.method_1854((text, firstCharIndex) -> HIDE_CODE ? StringUtils.repeat('*', text.length()) : text);
        // A code-sized clipboard entry is offered as a masked suggestion and used when the field stays empty
        String clipboard = class_310.method_1551().field_1774.method_1460();
        this.clipboardText = clipboard != null && clipboard.length() == MAX_CODE_LENGTH ? clipboard : null;
        if (this.clipboardText != null) {
            // Example: a clipboard of AB12CD34 is suggested as AB******, so only its first two
            // characters are revealed.
            this.codeField.method_1887(this.clipboardText.substring(0, 2) + StringUtils.repeat('*', this.clipboardText.length() - 2));
        }
        Supplier<class_2561> hideText = () -> HIDE_CODE ? new class_2588("projectelo.button.show") : new class_2588("projectelo.button.hide");
        this.method_25411(new FreeSizeButtonWidget(this.field_22789 / 2 + 66, this.field_22790 / 2 - 24, 40, 18, hideText.get(), button -> {
            // Flips the shared flag, then relabels the button from the same supplier so the label
            // always names the next action.
            HIDE_CODE = !HIDE_CODE;
            button.method_25355(hideText.get());
        }));
        this.joinButton = this.method_25411(new class_4185(this.field_22789 / 2 - 60, this.field_22790 / 2, 120, 20, new class_2588("projectelo.button.join"), button -> {
            if (this.field_22787 != null) {
                PrivateRoomScreen.makeQueue(this.field_22787, this.getParent(), this.getCode());
            }
        }));
        // Before any typing, joining is possible only through the clipboard value.
        this.joinButton.field_22763 = this.clipboardText != null;
        this.method_25411(new class_4185(this.field_22789 / 2 - 60, this.field_22790 / 2 + 35, 120, 20, RankedScreenTexts.CANCEL.text(), button -> this.method_25419()));
        this.method_20085(this.codeField);
    }

    /**
     * An empty field with a live clipboard offer joins with the clipboard code; otherwise the
     * typed text is used, even if it is shorter than 8 characters.
     */
    private String getCode() {
        String code = this.codeField.method_1882();
        return code.isEmpty() && this.clipboardText != null ? this.clipboardText : code;
    }

    @Override
    public void method_25393() {
        super.method_25393();
        this.codeField.method_1865();
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        // The label is drawn in white, 11 pixels above the code field's left edge.
        this.method_27535(matrices, this.field_22793, new class_2588("projectelo.text.insert_match_code"), this.codeField.field_22760, this.codeField.field_22761 - 11, 0xFFFFFF);
        this.codeField.method_25394(matrices, mouseX, mouseY, delta);
        super.method_25394(matrices, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Enter fires the join button's action only while the button is
        // active, and the event still reaches super afterwards.
        if (keyCode == GLFW.GLFW_KEY_ENTER && this.joinButton.field_22763) {
            this.joinButton.method_25306();
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
}
