/*
 * Merges the emoji font into the default font while fonts are reloaded. At the start of
 * method_18635, the registry's provider list for EmojiRegistry.IDENTIFIER is appended, in place,
 * to the list for class_2583.field_24359. The rest of the method then sees the merged list.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.gui.text.EmojiRegistry;

import java.util.List;
import java.util.Map;

import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_376;
import net.minecraft.class_390;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net/minecraft/class_378$1")
public class MixinFontManager {

	/**
	 * Appends the providers of the emoji font to the end of the default font's
	 * provider list, skipping {@link class_376} providers, before the loaded
	 * fonts are applied.
	 */
	@Inject(method = "method_18635", at = @At("HEAD"))
	private void ranked$mergeEmojiFont(Map<class_2960, List<class_390>> registry,
			class_3300 manager, class_3695 profiler, CallbackInfo ci) {
		List<class_390> emojiFonts = registry.get(EmojiRegistry.IDENTIFIER);
		List<class_390> defaultFonts = registry.get(class_2583.field_24359);
		// If either font is absent from the registry map, nothing is merged and reloading proceeds
		// as usual.
		if (emojiFonts == null || defaultFonts == null) return;
		for (class_390 font : emojiFonts) {
			if (font instanceof class_376) continue;
			// Appending keeps every default provider ahead of the emoji ones in list order. The
			// list is changed in place, so it must be mutable.
			defaultFonts.add(font);
		}
	}
}
