/*
 * Wraps three calls inside class_338 without changing what they return. In method_1804, the string
 * taken from a message is passed through EmojiRegistry.toAliases. In method_1815, each message and
 * its wrapped lines are reported to ChatMentions. In method_1805, highlights are drawn after each
 * line. The draw-time ChatMentions.isEveryoneLine lookup relies on lines that trackEveryoneLines
 * recorded when the message was split.
 */
package com.pelbebex.client.mixin.gui;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.gui.text.ChatMentions;
import com.pelbebex.client.gui.text.EmojiRegistry;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_338;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_338.class)
public class MixinChatHud {

	/**
	 * Only the getString call inside method_1804 is wrapped, so other uses of the message text
	 * keep their emoji characters.
	 */
	@WrapOperation(method = "method_1804", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2561;getString()Ljava/lang/String;"))
	private String aliasLoggedChat(class_2561 instance, Operation<String> original) {
		return EmojiRegistry.toAliases(original.call(instance));
	}

	/**
	 * Wraps the original line-split and hands the message together with its wrapped
	 * lines to ChatMentions. The original list is returned unchanged.
	 */
	@WrapOperation(method = "method_1815",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/class_341;method_1850(Lnet/minecraft/class_5348;ILnet/minecraft/class_327;)Ljava/util/List;"))
	private List<class_5348> trackEveryoneLines(class_5348 message, int width, class_327 textRenderer, Operation<List<class_5348>> original) {
		List<class_5348> lines = original.call(message, width, textRenderer);
		ChatMentions.trackEveryoneLines(message, lines);
		return lines;
	}

	/**
	 * Draws the line as usual, then renders mention highlights for it via
	 * ChatMentions.renderHighlights, passing whether it is an 'everyone' line.
	 */
	@WrapOperation(method = "method_1805",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/class_327;method_27517(Lnet/minecraft/class_4587;Lnet/minecraft/class_5348;FFI)I"))
	private int highlightMentions(class_327 instance, class_4587 matrices, class_5348 text,
								  float x, float y, int color, Operation<Integer> original) {
		// The original draw runs first so highlights are layered after the glyphs. The unsigned
		// shift on color turns 0x80FFFFFF into 128 rather than a negative number.
		int result = original.call(instance, matrices, text, x, y, color);
		// The alpha of the line colour is passed on so highlights fade with the text.
		ChatMentions.renderHighlights(matrices, instance, text.getString(),
				x, y, color >>> 24, ChatMentions.isEveryoneLine(text));
		return result;
	}
}
