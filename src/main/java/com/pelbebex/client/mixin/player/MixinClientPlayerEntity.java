package com.pelbebex.client.mixin.player;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.text.EmojiRegistry;
import com.pelbebex.client.gui.widget.MatchChatWidget;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.socket.SocketInstance;
import com.mojang.authlib.GameProfile;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_746.class)
public abstract class MixinClientPlayerEntity extends class_1657 {
    @Shadow
    public abstract void method_3142(String message);


    public MixinClientPlayerEntity(class_1937 world, class_2338 blockPos, GameProfile gameProfile) {
        super(world, blockPos, gameProfile);
    }

    @ModifyVariable(method = "method_3142", at = @At("HEAD"), argsOnly = true)
    public String glyphChatMessage(String message) {
        String glyphChatMessage = EmojiRegistry.toGlyphs(message);

        // Commands skip the chat mode, so they still reach the game.
        if (!PelbeBexClient.PRIVATE_CHAT_MODE && !message.startsWith("\uEFFF") && !message.startsWith("/")) {
            int chatMode= PelbeBexClient.getOnlineMatch().map(OnlineMatch::getChatMode).orElse(0);
            if (chatMode == 1) {
                this.method_3142("\uEFFF" + message);
                return glyphChatMessage.replaceAll("[^\\uE000-\\uE999]", "");
            } else if (chatMode == 2) {
                this.method_3142("\uEFFF" + message);
                return "";
            }
        }
        return glyphChatMessage;
    }


    /**
     * Cancels method_3142 right before the packet call when the text is blank after trimming. This
     * catches the "" from chat mode 2, and mode 1 text with no glyph characters left.
     */
    @Inject(method = "method_3142", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_634;method_2883(Lnet/minecraft/class_2596;)V"), cancellable = true)
    public void onSendChatPacket(String message, CallbackInfo ci) {
        if (message.trim().isEmpty()) {
            ci.cancel();
        }
    }


    @Inject(method = "method_3142", at = @At("RETURN"))
    public void onSendChat(String message, CallbackInfo ci) {
        // Commands, private chat mode, marked resends and the no-match case are skipped, so one
        // typed message gives a single "p$chat" emit.
        if (!PelbeBexClient.getOnlineMatch().isPresent() || message.startsWith("/") || PelbeBexClient.PRIVATE_CHAT_MODE || message.startsWith("\uEFFF")) {
            return;
        }

        String glyphChatMessage = EmojiRegistry.toGlyphs(message);
        SocketInstance.getInstance().emit("p$chat", glyphChatMessage);

        // Slowmode is in seconds and converted to milliseconds. The timestamp only moves once the
        // previous window has ended. With slowmode 3, a send 2 s after the stored submit leaves
        // LATEST_CHAT_SUBMIT as it was.
        long slowmode= PelbeBexClient.getOnlineMatch().map(OnlineMatch::getChatSlowmode).orElse(1) * 1000L;

        if (MatchChatWidget.LATEST_CHAT_SUBMIT + slowmode <= System.currentTimeMillis()) {
            MatchChatWidget.LATEST_CHAT_SUBMIT = System.currentTimeMillis();
        }

        MatchChatWidget.addPlayerChat(PelbeBexClient.LOCAL_PLAYER, glyphChatMessage, false);
    }

    @Inject(method = "method_5773", at = @At("TAIL"))
    public void afterPlayerTick(CallbackInfo ci) {
        //record pos at player tick
        if (this.method_5770().method_27983() == class_3218.field_25179) {
            // A new class_2338 is built from method_24515, so the match keeps its own position
            // object.
            PelbeBexClient.getOnlineMatch().ifPresent(match -> match.getLocalData().setLastOverworldPos(new class_2338(this.method_24515())));
        }
    }

}
