/*
 * Builds a centered column of five tool buttons 24 px apart, plus a back button, that call
 * GroupSetup or RoomGroup for the current group. The tick re-applies the current setup while this
 * client manages the group. Drawing shows the title at 1.5 scale and, when a setup is loaded, a
 * caption with its file name under the column.
 */
package com.pelbebex.client.gui.screen.match.room.group;

import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.match.room.widget.FlatButtonWidget;

import net.minecraft.class_124;
import net.minecraft.class_2588;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * Sub-screen exposing the group room JSON tools.
 */
public class GroupRoomJsonScreen extends RankedScreen {

    private int buttonsY;

    public GroupRoomJsonScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.group.json"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The column is 160 px wide, centered on field_22789 / 2, and starts 50 px above
        // field_22790 / 2; buttonsY is kept in a field for the caption drawn beneath it.
        int x = field_22789 / 2 - 80;
        buttonsY = field_22790 / 2 - 50;
        method_25411(new FlatButtonWidget(x, buttonsY, 160, 20)
                .setText(new class_2588("projectelo.button.import"))
                .setOnPress(b -> GroupSetup.pickImport()));
        method_25411(new FlatButtonWidget(x, buttonsY + 24, 160, 20)
                .setText(new class_2588("projectelo.button.export"))
                .setOnPress(b -> {
                    RoomGroup g = RoomGroup.getCurrent();
                    // Export does nothing when there is no current group.
                    if (g != null) GroupSetup.export(g);
                }));
        method_25411(new FlatButtonWidget(x, buttonsY + 48, 160, 20)
                .setText(new class_2588("projectelo.button.group.export_example"))
                .setOnPress(b -> GroupSetup.exportExample()));
        method_25411(new FlatButtonWidget(x, buttonsY + 72, 160, 20)
                .setText(new class_2588("projectelo.button.group.export_settings"))
                .setOnPress(b -> GroupSetup.exportSettings()));
        // The extra supplier tests for a current group that has a setup; pressing the button sets
        // that setup to null.
        method_25411(new FlatButtonWidget(x, buttonsY + 96, 160, 20,
                () -> RoomGroup.getCurrent() != null && RoomGroup.getCurrent().getSetup() != null)
                .setText(new class_2588("projectelo.button.group.clear_assignments"))
                .setOnPress(b -> {
                    RoomGroup g = RoomGroup.getCurrent();
                    if (g != null) g.setSetup(null);
                }));
        method_25411(new FlatButtonWidget(field_22789 / 2 - 50, field_22790 - 28, 100, 20)
                .setText(new class_2588("gui.back"))
                .setOnPress(b -> method_25419()));
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Re-apply the imported setup every tick while managing the group.
        RoomGroup group = RoomGroup.getCurrent();
        // Skipped for non-managers and when no setup is set, so only the managing client calls
        // setup.update, and it does so on every tick.
        if (group != null && group.isManager() && group.getSetup() != null) {
            group.getSetup().update(group);
        }
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        method_25420(matrices);
        matrices.method_22903();
        // The title is centered by its width times 1.5, matching the 1.5 factor in method_22905 so
        // the scaled text sits in the middle.
        matrices.method_22904((field_22789 - this.field_22793.method_27525(this.field_22785) * 1.5f) / 2f, 8, 0);
        matrices.method_22905(1.5f, 1.5f, 1f);
        this.field_22793.method_27517(matrices, this.field_22785, 0.0F, 0.0F, 0xFFFFFF);
        matrices.method_22909();

        RoomGroup group = RoomGroup.getCurrent();
        if (group != null && group.getSetup() != null) {
            // The caption sits at buttonsY + 124, 8 px below the fifth button, which spans
            // buttonsY + 96 to buttonsY + 116.
            method_27534(matrices, this.field_22793,
                    new class_2588("projectelo.text.group.imported", group.getSetup().getFileName()).method_27692(class_124.field_1080),
                    this.field_22789 / 2, this.buttonsY + 124, 0xFFFFFF);
        }

        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}
