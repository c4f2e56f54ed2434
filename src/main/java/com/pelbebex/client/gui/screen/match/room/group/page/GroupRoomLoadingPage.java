/*
 * Shows a waiting page for a group room: init adds a back button to page 0 that emits "p$leave" on
 * the socket and then calls the screen's method_25419, and sets page 0's renderer to draw the
 * screen's title and a centred grey waiting message.
 */
package com.pelbebex.client.gui.screen.match.room.group.page;

import com.pelbebex.client.gui.screen.match.room.group.GroupRoomScreen;
import com.pelbebex.client.gui.screen.match.room.widget.FlatButtonWidget;
import com.pelbebex.client.socket.SocketInstance;

import net.minecraft.class_124;
import net.minecraft.class_2588;

public class GroupRoomLoadingPage extends GroupRoomPage {

    public GroupRoomLoadingPage(GroupRoomScreen screen) {
        super(screen);
    }

    @Override
    public void init() {
        this.pagination.addElement(GroupRoomScreen.LOADING, new FlatButtonWidget(this.width / 2 - 50, this.height - 30, 100, 20).setText(new class_2588("gui.back")).setOnPress(button -> {
            SocketInstance.getInstance().emit("p$leave");
            this.screen.method_25419();
        }));

        this.pagination.setRenderPage(GroupRoomScreen.LOADING, (matrices, mouseX, mouseY, delta) -> {
            this.drawTitle(matrices, this.screen.method_25440());
            // The message is centred horizontally and drawn 4 pixels above the vertical middle.
            method_27534(matrices, this.textRenderer, new class_2588("projectelo.text.group.waiting_server").method_27692(class_124.field_1080), this.width / 2, this.height / 2 - 4, 0xFFFFFF);
        });
    }
}
