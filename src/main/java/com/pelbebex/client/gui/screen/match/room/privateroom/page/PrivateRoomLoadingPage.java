/*
 * Builds the loading page (pagination page 0): it shows the room message, animated loading text
 * and the title centred around the middle of the screen, with a cancel button below. The button
 * starts hidden, and its visibility is recomputed on every render from the room status.
 */
package com.pelbebex.client.gui.screen.match.room.privateroom.page;

import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.match.room.privateroom.PrivateRoomScreen;

import net.minecraft.class_4185;
import net.minecraft.class_4587;

public class PrivateRoomLoadingPage extends PrivateRoomPage {

    public PrivateRoomLoadingPage(PrivateRoomScreen screen) {
        super(screen);
    }

    @Override
    public void init() {
        class_4185 cancelButton = new class_4185(this.width / 2 - 75, this.height / 2 + 60, 150, 20, RankedScreenTexts.CANCEL.text(), button -> {
            // The button turns itself off on the first press, so a repeated click cannot call
            // cancelLoading() twice.
            button.field_22763 = false;
            this.screen.cancelLoading();
        });
        cancelButton.field_22764 = false;
        this.pagination.addElement(PrivateRoomScreen.LOADING, cancelButton);
        this.pagination.setRenderPage(PrivateRoomScreen.LOADING, (matrices, mouseX, mouseY, delta) -> {
            method_27534(matrices, this.textRenderer, this.screen.getRoomMessage(), this.width / 2, this.height / 2 - 6, 0xFFFFFF);
            this.screen.renderLoadingText(matrices, this.width / 2, this.height / 2 + 5);
            this.screen.drawTitleText(matrices, this.width / 2);
            // The cancel button is visible only while the status is WAITING or FINDING, and hidden
            // in every other status.
            cancelButton.field_22764 = PrivateRoomScreen.getCurrentStatus() == PrivateRoomScreen.Status.WAITING || PrivateRoomScreen.getCurrentStatus() == PrivateRoomScreen.Status.FINDING;
        });
    }
}
