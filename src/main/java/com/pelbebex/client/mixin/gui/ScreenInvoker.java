/*
 * Exposes class_437's protected method_25418 so code outside the screen hierarchy can call it by
 * casting a screen to this interface.
 */
package com.pelbebex.client.mixin.gui;

import net.minecraft.class_2583;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_437.class)
public interface ScreenInvoker {
	@Invoker("method_25418")
	void ranked$renderTextHoverEffect(class_4587 matrices, class_2583 style, int x, int y);
}
