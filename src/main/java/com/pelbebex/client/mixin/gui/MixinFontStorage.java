/*
 * Adjusts glyph lookup in class_377 for emoji. Codepoints requested through method_2014 are
 * swapped for the current animation frame, and emoji codepoints are kept out of the list collected
 * in method_27545.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.gui.text.EmojiRegistry;

import it.unimi.dsi.fastutil.ints.IntList;

import net.minecraft.class_377;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_377.class)
public class MixinFontStorage {

	/**
	 * Replaces the requested codepoint at method HEAD with the one returned by
	 * EmojiRegistry.currentFrameChar, so animated emoji show their current frame.
	 */
	@ModifyVariable(method = "method_2014", at = @At("HEAD"), argsOnly = true, ordinal = 0)
	private int ranked$animateEmoji(int codepoint) {
		// Only the first int parameter is replaced, so every later step of method_2014 works with
		// the returned codepoint.
		return EmojiRegistry.currentFrameChar(codepoint);
	}

	/**
	 * method_27545 collects codepoints into an IntList; emoji chars are kept out
	 * of that list so obfuscated text never picks an emoji glyph.
	 */
	@Redirect(method = "method_27545",
			at = @At(value = "INVOKE", target = "Lit/unimi/dsi/fastutil/ints/IntList;add(I)Z"))
	private boolean ranked$excludeEmojiFromObfuscation(IntList list, int codepoint) {
		// Short-circuit evaluation skips list.add for emoji codepoints and returns false. Other
		// codepoints are added and return list.add's own result.
		return !EmojiRegistry.isEmojiChar(codepoint) && list.add(codepoint);
	}
}
