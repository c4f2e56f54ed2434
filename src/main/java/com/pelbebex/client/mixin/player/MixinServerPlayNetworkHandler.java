/*
 * Changes two steps inside method_12048 of class_3244. The method_14367 call is skipped whenever
 * the online match reports a playing status, and it still passes through when there is no match.
 * The class_2588 built there is rebuilt so its second argument goes through EmojiRegistry.parse
 * with the local role.
 */
package com.pelbebex.client.mixin.player;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.text.EmojiRegistry;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_3244.class)
public class MixinServerPlayNetworkHandler {


    @WrapOperation(method = "method_12048", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3244;method_14367(Lnet/minecraft/class_2561;)V"))
    public void onSpamming(class_3244 instance, class_2561 reason, Operation<Void> original) {
        // The original call only runs when the map yields false, which covers both "no match" and
        // "not playing".
        if (!PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false)) {
            original.call(instance, reason);
        }
    }

    @WrapOperation(method = "method_12048", at = @At(value = "NEW", target = "(Ljava/lang/String;[Ljava/lang/Object;)Lnet/minecraft/class_2588;"))
    public class_2588 onCreateText(String key, Object[] args, Operation<class_2588> original) {
        // Never calls the original operation and needs args to have at least two entries. args[0]
        // passes through as is, and args[1] is turned into a string before parsing, so any object
        // type works.
        return new class_2588(key, args[0], EmojiRegistry.parse(args[1].toString(), EmojiRegistry.getLocalRole()));
    }
}
