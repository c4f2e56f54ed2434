/*
 * Changes three class_329 behaviours. The method_1542 check inside method_1753 also requires that no
 * online match is playing. Every message handled by method_1755 is reported to ChatMentions along
 * with its sender UUID. While a replay is on, method_1753 ends by drawing the ReplayCounters.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.gui.replay.ReplayCounters;
import com.pelbebex.client.gui.text.ChatMentions;

import java.util.UUID;

import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class MixinInGameHud {

	@Redirect(method = "method_1753", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_310;method_1542()Z"))
	public boolean inSinglePlayerAndNotRunningMatch(class_310 instance) {
		// True only when method_1542 is true and no online match is playing: with a match in
		// progress this returns false even where the original would be true, and with no match it
		// returns the original value.
		return instance.method_1542() && !PelbeBexClient.getOnlineMatch().map(online -> online.getStatus().isPlaying()).orElse(false);
	}

	/**
	 * Passes every chat message shown by the HUD, with its sender, to
	 * {@link ChatMentions#onChatDisplayed}.
	 */
	@Inject(method = "method_1755",
			at = @At(value = "HEAD"))
	public void trackEveryoneMention(class_2556 messageType, class_2561 message, UUID senderUuid,
	                                  CallbackInfo ci) {
		// Injected at HEAD, so ChatMentions sees the message before any of method_1755's own
		// handling runs.
		ChatMentions.onChatDisplayed(message, senderUuid);
	}

	@Inject(method = "method_1753", at = @At("TAIL"))
	public void renderReplayCounters(class_4587 matrices, float tickDelta, CallbackInfo ci) {
		if (!ReplayProcessor.isReplaying()) return;
		class_310 client = class_310.method_1551();
		// Drawn last, so the counters sit above the rest of the HUD.
		ReplayCounters.render(matrices, client, client.method_22683().method_4486(), client.method_22683().method_4502());
	}
}
