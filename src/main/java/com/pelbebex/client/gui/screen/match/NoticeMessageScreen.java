/*
 * Shows a notice from the server, such as why no match could be found, under a title. The message
 * carries its own line breaks and each of its lines is wrapped to the screen. Below it sit a button
 * back to the parent screen and, when one is given, a side button beside it; the side button arrives
 * unplaced and unsized, so this screen lays it out. The info screens reuse this layout with their own
 * title and text.
 */
package com.pelbebex.client.gui.screen.match;

import com.google.common.collect.Lists;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

import org.jetbrains.annotations.Nullable;

public class NoticeMessageScreen extends RankedScreen {
    private final class_2561 message;
    @Nullable
    private final class_4185 sideButton;
    private final class_2561 backText;
    private final List<class_5348> lines = Lists.newArrayList();

    public NoticeMessageScreen(class_437 parent, class_2561 message, @Nullable class_4185 sideButton) {
        this(parent, new class_2588("projectelo.title.notice"), message, sideButton, RankedScreenTexts.BACK.text());
    }

    protected NoticeMessageScreen(class_437 parent, class_2561 title, class_2561 message, @Nullable class_4185 sideButton, class_2561 backText) {
        super(parent, title);
        this.message = message;
        this.sideButton = sideButton;
        this.backText = backText;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        this.lines.clear();
        for (String line : this.message.getString().split("\n")) {
            this.lines.addAll(this.field_22793.method_1728(class_2561.method_30163(line), this.field_22789 - 40));
        }

        // The back button takes the whole 200 px row, or its left half when a side button shares it.
        int y = this.field_22790 - 30;
        int backWidth = this.sideButton == null ? 200 : 98;
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, y, backWidth, 20, this.backText, button -> this.method_25419()));
        if (this.sideButton != null) {
            this.sideButton.field_22760 = this.field_22789 / 2 + 2;
            this.sideButton.field_22761 = y;
            this.sideButton.method_25358(98);
            this.sideButton.field_22759 = 20;
            this.method_25411(this.sideButton);
        }
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 20, 16777215);
        for (int i = 0; i < this.lines.size(); i++) {
            this.drawCenteredTextWithShadow(matrices, this.field_22793, this.lines.get(i), this.field_22789 / 2, 50 + i * 12, 16777215);
        }
        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}
