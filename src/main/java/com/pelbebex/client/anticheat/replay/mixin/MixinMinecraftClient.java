/*
 * Counts the replay processor's ticks on the client's tick.
 */
package com.pelbebex.client.anticheat.replay.mixin;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks the game client so that the current match's replay processor advances its tick count once
 * for every client tick.
 */
@Mixin(class_310.class)
public class MixinMinecraftClient {
    /**
     * TAIL runs the count after the rest of each client tick.
     */
    @Inject(method = "method_1574", at = @At("TAIL"))
    private void tickReplay(CallbackInfo ci) {
        // Only an active processor is returned, so the count stays at the 0 that setActive left
        // until replay is switched on.
        PelbeBexClient.getReplayProcessor().ifPresent(ReplayProcessor::tick);
    }
}
