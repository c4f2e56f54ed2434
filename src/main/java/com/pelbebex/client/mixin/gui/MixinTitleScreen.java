/*
 * The way into the mod: the title screen gets one button, above the singleplayer button, that opens
 * a fresh main screen of the mod.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.gui.screen.RankedMainScreen;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_442.class)
public class MixinTitleScreen extends class_437 {

    protected MixinTitleScreen(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426", at = @At("TAIL"))
    public void addMainScreenButton(CallbackInfo ci) {
        // Vanilla's singleplayer button sits at height / 4 + 48, so this row is the one above it.
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 / 4 + 24, 200, 20,
                new class_2588("projectelo.title.main_menu"), button -> this.field_22787.method_1507(RankedMainScreen.create())));
    }
}
