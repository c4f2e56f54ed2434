/*
 * Builds pagination page 1, a waiting view for a group: a leave button centered near the bottom,
 * and a render callback that draws the group's title, a waiting-for-host message and its member
 * and room counts.
 */
package com.pelbebex.client.gui.screen.match.room.group.page;

import com.pelbebex.client.gui.screen.match.room.group.GroupRoomScreen;
import com.pelbebex.client.gui.screen.match.room.group.RoomGroup;
import com.pelbebex.client.gui.screen.match.room.widget.FlatButtonWidget;

import net.minecraft.class_124;
import net.minecraft.class_2588;
import net.minecraft.class_4587;

public class GroupRoomWaitingPage extends GroupRoomPage {
    public GroupRoomWaitingPage(GroupRoomScreen screen) {
        super(screen);
    }

    @Override
    public void init() {
        pagination.addElement(GroupRoomScreen.WAITING, new FlatButtonWidget(this.width / 2 - 50, this.height - 30, 100, 20)
                .setText(new class_2588("projectelo.button.leave_group"))
                .setOnPress(button -> this.screen.leaveGroup()));

        // The group is looked up again on every frame, so the counts follow the current RoomGroup;
        // when there is no group, nothing but the button is drawn.
        pagination.setRenderPage(GroupRoomScreen.WAITING, (matrices, mouseX, mouseY, delta) -> {
            RoomGroup group = RoomGroup.getCurrent();
            if (group == null) return;
            int centerX = this.width / 2;
            int y = this.height / 2 - 20;

            this.drawTitle(matrices, group.getDisplayName());
            method_27534(matrices, this.textRenderer, new class_2588("projectelo.text.group.waiting_host"), centerX, y, 0xFFFFFF);
            method_27534(matrices, this.textRenderer, new class_2588("projectelo.text.group.counts",
                    group.getMemberCount(), group.getRoomCount())
                    .method_27692(class_124.field_1080), centerX, y + 14, 0xFFFFFF);
        });
    }
}
