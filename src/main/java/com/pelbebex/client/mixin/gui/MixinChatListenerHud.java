package com.pelbebex.client.mixin.gui;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.PelbeBexClient;

import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_335;
import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_335.class)
public class MixinChatListenerHud {

    @WrapOperation(
            method = "method_1794",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_338;method_27147(Lnet/minecraft/class_2561;)V")
    )
    public void onAddMessage(class_338 instance, class_2561 component, Operation<Void> original, @Local(argsOnly = true) UUID sender) {
        // A null LOCAL_PLAYER or a different sender UUID always falls through to the untouched
        // original call.
        if (PelbeBexClient.LOCAL_PLAYER != null && PelbeBexClient.LOCAL_PLAYER.getUUID().equals(sender)) {
            if (PelbeBexClient.PRIVATE_CHAT_MODE || component.getString().contains("\uefff")) {
                // The prefix is an empty root with two children, the styled "Ⓟ " followed by the
                // original component, so the original styling is preserved.
                component = new class_2585("").method_10852(new class_2585("Ⓟ ").method_27692(class_124.field_1080)).method_10852(component);
                // The prefixed component is handed straight to method_27147 instead of through
                // original.
                instance.method_27147(component);
            } else {
                original.call(instance, component);
            }
        } else {
            original.call(instance, component);
        }
    }
}
