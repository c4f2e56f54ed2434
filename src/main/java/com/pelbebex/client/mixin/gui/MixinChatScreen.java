/*
 * Extends the class_408 screen with match controls and chat widgets. Init adds per-opponent mute
 * toggles, sizes the input field and creates the emoji picker, sound and suggestion widgets. Each
 * text change refreshes suggestions and saves the typed text in MatchChatWidget.CHAT_CONTEXT,
 * which a later init may restore. Every frame, the TAIL render draws the widgets and the
 * chat-mode, mute and cooldown boxes and records their bounds in the @Unique fields. The click
 * handler tests against those bounds, so hit areas always match the last frame drawn.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.text.ChatMentions;
import com.pelbebex.client.gui.widget.ChatSoundsWidget;
import com.pelbebex.client.gui.widget.ChatSuggestionWidget;
import com.pelbebex.client.gui.widget.EmojiPickerWidget;
import com.pelbebex.client.gui.widget.MatchChatWidget;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.interaction.PlayerMuteManager;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.utils.TextureUtils;

import java.util.function.Supplier;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_342;
import net.minecraft.class_408;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4717;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_408.class)
public class MixinChatScreen extends class_437 {

    protected MixinChatScreen(class_2561 component) {
        super(component);
    }

    @Shadow protected class_342 field_2382;
    @Shadow private String field_18973;
    @Shadow private class_4717 field_21616;

    /**
     * Created only in onInit, so every handler null-checks them in case it runs before init.
     */
    @Unique private EmojiPickerWidget emojiPicker;
    @Unique private ChatSoundsWidget chatSounds;
    @Unique private ChatSuggestionWidget chatSuggestions;
    /** Bounds of the chat-mode indicator, captured during render so the click
     *  handler doesn't need to recompute text-width / position. */
    @Unique private int chatModeX, chatModeY, chatModeWidth, chatModeHeight;
    /**
     * Horizontal bounds of the mute box. It reuses chatModeY and chatModeHeight vertically, and a
     * width of 0 means no box was drawn this frame.
     */
    @Unique private int muteX, muteWidth;

    @Inject(method = "method_25426", at = @At("TAIL"))
    public void onInit(CallbackInfo ci) {
        // Mute toggles appear only while the match status reports playing, and never in PRIVATE
        // matches.
        PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
            if (!onlineMatch.getStatus().isPlaying()) return;

            if (onlineMatch.getType() != MatchType.PRIVATE) {
                // The counter advances only for buttons actually added, so skipping the local
                // player leaves no gap: y runs 10, 34, 58.
                int i = 0;
                for (OnlinePlayer onlinePlayer : onlineMatch.getPlayers()) {
                    if (onlinePlayer.isMe()) continue;
                    // The supplier rebuilds the label from PlayerMuteManager on each call, so the
                    // same lambda yields the initial label and the refreshed one after a toggle.
                    Supplier<class_2561> muteToggleSupplier = () -> new class_2588("projectelo.option.mute_player", onlinePlayer.getNickname()).method_27693(": ")
                            .method_10852(PlayerMuteManager.isMutedPlayer(onlinePlayer.getUUID()) ? RankedScreenTexts.ON.text() : RankedScreenTexts.OFF.text());
                    // The width is the label width plus 24, measured once at creation, so a later
                    // label change does not resize the button.
                    method_25411(new class_4185(10, 10 + i++ * 24, this.field_22793.method_27525(muteToggleSupplier.get()) + 24, 20, muteToggleSupplier.get(),
                            btn -> {
                                // State is re-read on every press instead of being cached, so
                                // mutes changed elsewhere are respected.
                                boolean isMuted = PlayerMuteManager.isMutedPlayer(onlinePlayer.getUUID());
                                if (isMuted) {
                                    PlayerMuteManager.removePlayer(onlinePlayer.getUUID());
                                } else {
                                    PlayerMuteManager.addPlayer(onlinePlayer.getUUID());
                                }
                                btn.method_25355(muteToggleSupplier.get());
                            }
                    ));
                }
            }
        });
        // Size the chat input field to the width of the chat HUD.
        if (this.field_22787 != null) {
            this.field_2382.method_25358(this.field_22787.field_1705.method_1743().method_1811());
        }

        emojiPicker = new EmojiPickerWidget(this.field_2382, -1);
        chatSounds = new ChatSoundsWidget(this.field_2382, -1);
        chatSuggestions = new ChatSuggestionWidget(this.field_2382, 0);
        // When suggestions appear, the picker and sounds panels are closed, so only one popup is
        // open at a time.
        chatSuggestions.setOnShow(() -> {
            emojiPicker.close();
            chatSounds.close();
        });
        // Saved text is restored only if the screen opened with an empty field_18973 and
        // CHAT_CONTEXT_WIDGET set. CHAT_CONTEXT is then cleared in every case, so the text is
        // restored at most once.
        if (this.field_18973.isEmpty() && MatchChatWidget.CHAT_CONTEXT_WIDGET)
            this.field_2382.method_1852(MatchChatWidget.CHAT_CONTEXT);
        MatchChatWidget.CHAT_CONTEXT = "";
    }

    @Inject(method = "method_23945", at = @At("TAIL"))
    public void onUpdateChat(String chatText, CallbackInfo ci) {
        EmojiPickerWidget.collapse(this.field_2382);
        if (chatSuggestions != null) chatSuggestions.refresh(this.field_22793);
        // CHAT_CONTEXT mirrors the field on every change, and clearing the flag means typed text
        // alone won't be restored by onInit.
        MatchChatWidget.CHAT_CONTEXT = this.field_2382.method_1882();
        MatchChatWidget.CHAT_CONTEXT_WIDGET = false;
    }

    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    public void onEmojiPickerClick(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        // Priority order is suggestions, sounds panel, emoji picker, chat-mode box, then mute box,
        // and the first to consume the click cancels the vanilla handler.
        if (chatSuggestions != null && chatSuggestions.mouseClicked(mouseX, mouseY, button)) {
            cir.setReturnValue(true);
        } else if (chatSounds != null && chatSounds.handleClick(mouseX, mouseY, button)) {
            // Opening the sounds panel closes the picker and clears suggestions, and the picker
            // branch below mirrors this, keeping the panels mutually exclusive.
            if (emojiPicker != null) emojiPicker.close();
            if (chatSounds.isOpen() && chatSuggestions != null) chatSuggestions.clear();
            cir.setReturnValue(true);
        } else if (emojiPicker != null && emojiPicker.handleClick(mouseX, mouseY, button)) {
            if (chatSounds != null) chatSounds.close();
            if (emojiPicker.isOpen() && chatSuggestions != null) chatSuggestions.clear();
            cir.setReturnValue(true);
        } else if (button == 0 && isOverChatMode(mouseX, mouseY) && this.field_22787 != null && this.field_22787.field_1759) {
            PelbeBexClient.PRIVATE_CHAT_MODE = !PelbeBexClient.PRIVATE_CHAT_MODE;
            ClientUtils.playSound(class_3417.field_15015, 1, 0.25F);
            cir.setReturnValue(true);
        } else if (button == 0 && isOverMute(mouseX, mouseY)) {
            // With no online match only the sound plays, but muteWidth is set only while a PRIVATE
            // match exists, so this case does not arise through the render path.
            PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> onlineMatch.setChatDisabled(!onlineMatch.isChatDisabled()));
            ClientUtils.playSound(class_3417.field_15015, 1, 0.25F);
            cir.setReturnValue(true);
        }
    }

    @Unique private boolean isOverChatMode(double mx, double my) {
        // The bounds are half-open: with chatModeX 2 and width 60, x from 2 up to but not
        // including 62 hits. A width of 0 always misses.
        return chatModeWidth > 0 && mx >= chatModeX && mx < chatModeX + chatModeWidth
                && my >= chatModeY && my < chatModeY + chatModeHeight;
    }

    @Unique private boolean isOverMute(double mx, double my) {
        return muteWidth > 0 && mx >= muteX && mx < muteX + muteWidth
                && my >= chatModeY && my < chatModeY + chatModeHeight;
    }

    @Inject(method = "method_25404", at = @At("HEAD"), cancellable = true)
    public void onEmojiSuggestionKey(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        // A key the suggestion widget consumes never reaches the vanilla key handling.
        if (chatSuggestions != null && chatSuggestions.keyPressed(keyCode)) cir.setReturnValue(true);
    }

    @Inject(method = "method_25401", at = @At("HEAD"), cancellable = true)
    public void onEmojiPickerScroll(double mouseX, double mouseY, double delta, CallbackInfoReturnable<Boolean> cir) {
        if (emojiPicker != null && emojiPicker.handleScroll(mouseX, mouseY, delta))
            cir.setReturnValue(true);
    }

    /**
     * Runs just after method_25404 calls method_1507. Emptying CHAT_CONTEXT there means the next
     * init restores nothing.
     */
    @Inject(method = "method_25404", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_310;method_1507(Lnet/minecraft/class_437;)V", shift = At.Shift.AFTER))
    public void onKeyPressed(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        MatchChatWidget.CHAT_CONTEXT = "";
    }

    /**
     * Renders self-mention highlights of the chat field right before the
     * text field itself is rendered, so the text is drawn on top of them.
     */
    @Inject(method = "method_25394",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_342;method_25394(Lnet/minecraft/class_4587;IIF)V"))
    private void highlightFieldMentions(class_4587 matrices,
            int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Drawn at the field's own field_22760 and field_22761 origin, so highlight offsets line
        // up with the field's text.
        ChatMentions.renderFieldHighlights(matrices, this.field_22793, this.field_2382,
                field_2382.field_22760, field_2382.field_22761);
    }

    /*
     * Redirect the chat bar background fill so its right edge follows the
     * (resized) width of the chat input field.
     */
    @Redirect(method = "method_25394", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_408;method_25294(Lnet/minecraft/class_4587;IIIII)V"))
    public void redirectChatBarWidth(class_4587 matrices, int x1, int y1, int x2, int y2, int color) {
        // Only the right edge changes: it becomes the field's x plus its width minus 2, and the
        // other coordinates and the color pass through.
        method_25294(matrices, x1, y1, this.field_2382.field_22760 + this.field_2382.method_25368() - 2, y2, color);
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    public void onRender(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // When MatchChatWidget.checkChatModeChange returns true, the typed text is discarded.
        if (MatchChatWidget.checkChatModeChange()) this.field_2382.method_1852("");
        if (emojiPicker != null) {
            emojiPicker.render(matrices, this.field_22793, mouseX, mouseY);
            emojiPicker.renderTooltip(matrices, this, mouseX, mouseY);
        }
        if (chatSounds != null) chatSounds.render(matrices, this.field_22793, mouseX, mouseY);
        chatModeWidth = 0; muteWidth = 0; // reset per-frame so stale clicks can't land
        // With a non-empty field_21616.method_23958 string or a command context starting with "/",
        // no boxes are drawn. The widths stay 0 after the reset, so neither hit test can succeed.
        if (!this.field_21616.method_23958().isEmpty() || MatchChatWidget.CHAT_CONTEXT.startsWith("/")) return;
        class_310 mc = this.field_22787;
        assert mc != null;
        // bh is both the box height and the stored chatModeHeight used by both hit tests.
        final int bh = chatModeHeight = 16;
        PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
            // Slowmode is multiplied into milliseconds: 5 becomes 5000, and the cooldown holds
            // while the last submit plus 5000 is still in the future.
            long slowmodeTime = onlineMatch.getChatSlowmode() * 1000L;
            boolean chatCooldown = MatchChatWidget.LATEST_CHAT_SUBMIT + slowmodeTime > System.currentTimeMillis();
            class_5250 indicateText = new class_2585("").method_10852(new class_2588("projectelo.title." + (PelbeBexClient.PRIVATE_CHAT_MODE ? "private_chat" : "public_chat")));
            // The indicator sits 33 pixels above the bottom (14 + 16 + 3), so a screen height of
            // 240 gives indY 207.
            int indX = 2, indY = this.field_22790 - 14 - bh - 3;
            // The 8 extra pixels are 4 of padding on each side, matching the text x of indX + 4.
            int textWidth = this.field_22793.method_27525(indicateText) + 8;
            // Store absolute bounds for the click handler (same coords as rendering).
            chatModeX = indX; chatModeY = indY; chatModeWidth = textWidth;
            method_25294(matrices, indX, indY, indX + textWidth, indY + bh, mc.field_1690.method_19344(Integer.MIN_VALUE));
            // Hover: light overlay so the area reads as clickable.
            if (isOverChatMode(mouseX, mouseY))
                method_25294(matrices, indX, indY, indX + textWidth, indY + bh, 0x33FFFFFF);
            // Text is centred vertically: with field_22119 at 9, (16 - 9) / 2 + 1 gives 4, so it
            // is drawn at indY + 4.
            method_27535(matrices, this.field_22793, indicateText, indX + 4, indY + (bh - this.field_22793.field_22119) / 2 + 1, 0xFFFFFF);
            if (onlineMatch.getType() == MatchType.PRIVATE) {
                // The mute box is a bh-wide square placed 3 pixels right of the indicator.
                muteX = indX + textWidth + 3;
                muteWidth = bh;
                method_25294(matrices, muteX, indY, muteX + muteWidth, indY + bh, mc.field_1690.method_19344(Integer.MIN_VALUE));
                if (isOverMute(mouseX, mouseY)) method_25294(matrices, muteX, indY, muteX + muteWidth, indY + bh, 0x33FFFFFF);
                mc.method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);
                // Samples a 16x16 icon from a 128x128 texture, at u 48 when chat is disabled and u
                // 32 otherwise.
                method_25293(matrices, muteX, indY, 16, 16, onlineMatch.isChatDisabled() ? 48 : 32, 0, 16, 16, 128, 128);
            }
            if (chatCooldown) {
                // The cooldown box follows the mute box when it exists, and otherwise the
                // indicator, with the same 3-pixel gap.
                int cdX = onlineMatch.getType() == MatchType.PRIVATE ? muteX + muteWidth + 3 : indX + textWidth + 3;
                // Remaining time is rounded up to whole seconds: 3800 ms left shows 4, and 1 ms
                // left still shows 1.
                class_2561 cooldownText = new class_2585("⌚ " + (int) Math.ceil((MatchChatWidget.LATEST_CHAT_SUBMIT + slowmodeTime - System.currentTimeMillis()) / 1000.0d)).method_27692(class_124.field_1080);
                int cdWidth = this.field_22793.method_27525(cooldownText) + 8;
                method_25294(matrices, cdX, indY, cdX + cdWidth, indY + bh, mc.field_1690.method_19344(Integer.MIN_VALUE));
                method_27535(matrices, this.field_22793, cooldownText, cdX + 4, indY + (bh - this.field_22793.field_22119) / 2 + 1, 0xFFFFFF);
            }
        });
        if (chatSuggestions != null) chatSuggestions.render(matrices, this.field_22793, mouseX, mouseY);
        // muteWidth was reset earlier this frame, so the tooltip appears only over a mute box
        // drawn in this render. It reads OFF when chat is disabled.
        if (isOverMute(mouseX, mouseY))
            method_25424(matrices, new class_2588("projectelo.text.chat_room").method_27693(": ").method_10852(PelbeBexClient.getOnlineMatch().map(OnlineMatch::isChatDisabled).orElse(false) ? RankedScreenTexts.OFF.text() : RankedScreenTexts.ON.text()), mouseX, mouseY);
    }

}
