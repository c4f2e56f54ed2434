/*
 * Builds the presets tab. One row holds a name field with export and import buttons. Below it
 * comes either a centered message when nothing loads or a list with one entry per preset file.
 * Each entry's button applies its preset on a plain click. While class_437.method_25442() is true,
 * two clicks within three seconds delete the preset, tracked through pendingDelete and
 * pendingDeleteTime. Every change to the files ends in rebuildLater(), so build() runs again
 * against a fresh load().
 */
package com.pelbebex.client.gui.screen.match.room.settings;

import com.google.common.collect.Lists;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.MatchPreset;
import com.pelbebex.client.info.match.online.RoomSettings;
import com.pelbebex.queui.gui.widget.QueUICategoryListWidget;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_342;
import net.minecraft.class_3545;
import net.minecraft.class_437;
import net.minecraft.class_5348;

class PresetsLayout extends SettingsLayout {
    /**
     * The path waiting for a confirming second click. Only one preset can be pending at a time.
     */
    private Path pendingDelete = null;
    private long pendingDeleteTime = 0;

    PresetsLayout(RankedScreen screen, Supplier<RoomSettings> settings, int top) {
        super(screen, settings, top);
    }

    @Override
    class_2561 getTitle() {
        return new class_2588("projectelo.button.preset");
    }

    @Override
    void build(RoomSettings match) {
        // 268 covers the 140-wide field, both 60-wide buttons and two 4px gaps, which gives the
        // button offsets of 144 and 208.
        final int controlsWidth = 268;
        final int controlsX = this.centerX - controlsWidth / 2;

        // Submitting the field exports its text, just as the export button does.
        class_342 nameField = this.textField(140, 20, 64, null, text -> {}, name -> export(name, match));
        nameField.field_22760 = controlsX;
        nameField.field_22761 = this.top;
        nameField.method_1887("My Preset Name...");
        // method_1887 receives the placeholder text only while the field is empty, and an empty
        // string otherwise.
        nameField.method_1863(text -> nameField.method_1887(text.isEmpty() ? "My Preset Name..." : ""));
        this.panel.add(nameField);

        // checkName is passed as the third argument, the same test that export() applies.
        this.panel.add(this.button(controlsX + 144, this.top, 60, () -> new class_2588("projectelo.button.export"), () -> export(nameField.method_1882(), match), () -> MatchPresets.checkName(nameField.method_1882()) != null));
        this.panel.add(this.button(controlsX + 208, this.top, 60, () -> new class_2588("projectelo.button.import"), () -> MatchPresets.tryImport(this::rebuildLater), () -> true));
        List<class_3545<MatchPreset, Path>> presets = MatchPresets.load();
        int listY = this.top + 26;

        if (presets.isEmpty()) {
            // With no presets, the message is wrapped to min(300, width - 40). Each wrapped line
            // becomes its own centered label, 10px apart, and no list widget is added.
            List<class_5348> lines = this.textRenderer.method_1728(new class_2588("projectelo.text.preset_none"), Math.min(300, this.width - 40));
            for (int i = 0; i < lines.size(); i++) {
                class_2561 line = new class_2585(lines.get(i).getString());
                this.panel.centeredLabel(() -> line, this.centerX, listY + 10 + i * 10);
            }
            return;
        }

        List<QueUICategoryListWidget.Option> options = Lists.newArrayList();
        for (class_3545<MatchPreset, Path> preset : presets) {
            // The description is evaluated again on each use. It shows the red confirm text while
            // this path is pending and the gray author line otherwise.
            options.add(new QueUICategoryListWidget.Option(new class_2585(preset.method_15442().getName()))
                    .setDescription(() -> isPendingDelete(preset.method_15441()) ? new class_2588("projectelo.text.confirm_delete_click_twice").method_27692(class_124.field_1061) : new class_2585("by " + preset.method_15442().getAuthor()).method_27692(class_124.field_1080))
                    .setElement(button(0, 0, 60, () -> class_437.method_25442() ? new class_2588("projectelo.button.delete").method_27692(class_124.field_1061) : new class_2588("projectelo.button.apply"), () -> {
                        // A plain click applies the preset. With method_25442 true, the first
                        // click marks the path pending, and a second click within the window
                        // deletes the file, clears the mark and rebuilds.
                        if (!class_437.method_25442()) {
                            MatchPresets.apply(preset.method_15442(), match);
                        } else if (isPendingDelete(preset.method_15441())) {
                            MatchPresets.delete(preset.method_15441());
                            this.pendingDelete = null;
                            this.rebuildLater();
                        } else {
                            this.pendingDelete = preset.method_15441();
                            this.pendingDeleteTime = System.currentTimeMillis();
                        }
                    }, () -> true)));
        }

        // The list is at most 400 wide, centered, and runs from listY to the layout height.
        int listWidth = Math.min(400, this.width - 20);
        this.panel.add(new QueUICategoryListWidget(this.screen, this.centerX - listWidth / 2, listY, listWidth, this.height - listY, 4, 0, options, false));
    }

    private void export(String name, RoomSettings match) {
        // An invalid or taken name returns here before any export or rebuild.
        if (MatchPresets.checkName(name) == null) {
            return;
        }

        MatchPresets.tryExport(name, match);
        this.rebuildLater();
    }

    private boolean isPendingDelete(Path path) {
        // The mark expires 3000 ms after the first click. A second click 2.5 s later deletes the
        // preset; one 3.5 s later only marks it again.
        return path.equals(this.pendingDelete) && System.currentTimeMillis() - this.pendingDeleteTime < 3000L;
    }
}
