/*
 * The mod's main menu and its way in from the title screen: the match menu, the mod information
 * and Back. create() makes a fresh screen on every call. Its parent is null, so Back closes it the
 * way vanilla closes a screen: to the title screen out of a world, or back to the game in one.
 */
package com.pelbebex.client.gui.screen;

import com.pelbebex.client.gui.RankedScreenTexts;

import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

public class RankedMainScreen extends RankedScreen {

    private RankedMainScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.main_menu"));
    }

    public static RankedMainScreen create() {
        return new RankedMainScreen(null);
    }

    @Override
    protected void method_25426() {
        int x = this.field_22789 / 2 - 100;
        int y = this.field_22790 / 2 - 24;
        this.method_25411(new class_4185(x, y, 200, 20, new class_2588("projectelo.button.play"), button -> this.openScreen(new MatchMenuScreen(this))));
        this.method_25411(new class_4185(x, y + 24, 200, 20, new class_2588("projectelo.button.mod_info"), button -> this.openScreen(new ModInfoScreen(this))));
        this.method_25411(new class_4185(x, y + 60, 200, 20, RankedScreenTexts.BACK.text(), button -> this.method_25419()));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        this.method_27534(matrices, this.field_22793, this.field_22785, this.getTitleCenter(), this.field_22790 / 2 - 64, 0xFFFFFF);
        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}
