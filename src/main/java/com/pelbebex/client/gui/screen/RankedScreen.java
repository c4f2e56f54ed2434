/*
 * Base screen for the mod, adding match-chat input routing, custom backgrounds, a loading
 * animation and an April-first button prank. Key, click and scroll events go first to an optional
 * attached chat widget. They reach the parent screen only when the widget does not consume them,
 * and a click outside the focused widget removes its focus. On each third tick while the prank
 * option is on, the tick method moves one randomly chosen button. Background drawing picks
 * vanilla, plain or blurred artwork according to the GUI background option.
 */
package com.pelbebex.client.gui.screen;

import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.Direction;
import com.pelbebex.client.gui.widget.MatchChatWidget;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.queui.gui.screen.QueUIScreen;
import com.mojang.blaze3d.systems.RenderSystem;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3545;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5253;
import net.minecraft.class_5348;

public abstract class RankedScreen extends QueUIScreen {

    /**
     * Stays null until setChatWidget is called, which is why every input handler checks for null
     * first.
     */
    private MatchChatWidget chatWidget;

    public void setChatWidget(MatchChatWidget chatWidget) {
        this.chatWidget = chatWidget;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Suggestion keys are offered to the chat widget first, so it can take them before the
        // screen's own key handling.
        if (chatWidget != null && chatWidget.handleSuggestionKey(keyCode)) return true;
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The picker gets the click first. Otherwise super runs, which can still deliver the click
        // to the widget, and only afterwards is focus dropped if the click landed outside the
        // widget.
        if (chatWidget != null && chatWidget.handlePickerClick(mouseX, mouseY, button)) return true;
        boolean result = super.method_25402(mouseX, mouseY, button);
        if (chatWidget != null && chatWidget.method_25370() && !isOnChatWidget(mouseX, mouseY)) {
            chatWidget.method_1876(false);
        }
        return result;
    }

    private boolean isOnChatWidget(double mouseX, double mouseY) {
        // The bounds are half-open: with x 10 and width 100, mouseX 10 counts as inside and 110 as
        // outside.
        return mouseX >= chatWidget.field_22760 && mouseX < chatWidget.field_22760 + chatWidget.method_25368()
                && mouseY >= chatWidget.field_22761 && mouseY < chatWidget.field_22761 + chatWidget.method_25364();
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        if (chatWidget != null && chatWidget.handlePickerScroll(mouseX, mouseY, amount)) return true;
        return super.method_25401(mouseX, mouseY, amount);
    }

    private static final class_2960 BACKGROUND_TEXTURE = new class_2960("pelbebex", "textures/gui/background.png");
    private static final class_2960 BACKGROUND_BLUR_TEXTURE = new class_2960("pelbebex", "textures/gui/background_blur.png");
    /**
     * Both the region size and the texture size in the blits below use these values, so the whole
     * image is stretched over the target area.
     */
    private static final int BANNER_IMAGE_WIDTH = 1920, BANNER_IMAGE_HEIGHT = 1080;

    public static final class_2561 TEXT_HIDE = new class_2588("projectelo.button.hide");
    public static final class_2561 TEXT_SHOW = new class_2588("projectelo.button.show");

    public RankedScreen(class_437 parent, class_2561 title) {
        super(parent, title);
    }

    public int getTitleCenter() {
        return this.field_22789 / 2;
    }

    /**
     * Holds the button being moved and its current direction. It stays null until the first prank
     * tick and is replaced whenever the button leaves the screen.
     */
    private class_3545<class_339, Direction> aprilMovement = null;


    @Override
    public void method_25393() {
        // All three conditions must hold, and getTicks() % 3 limits movement to one tick in three.
        if (ClientUtils.isAprilFirst() && getTicks() % 3 == 0 && SpeedRunOption.getOption(RankedOptions.APRIL_FOOLS_2024)) {
            List<class_339> filteredButtons = this.field_22791.stream().filter(widget -> widget instanceof class_4185).collect(Collectors.toList());

            // Only class_4185 buttons are candidates, and the prank runs only when there are more
            // than two of them.
            if (filteredButtons.size() > 2) {
                if (aprilMovement != null) {
                    // If the tracked button is no longer among this screen's widgets, it is
                    // dropped so a new one is chosen.
                    if (!this.field_22791.contains(aprilMovement.method_15442())) aprilMovement = null;
                }
                if (aprilMovement == null) {
                    // Picks a random button and a random starting direction, each with a new
                    // Random.
                    aprilMovement = new class_3545<>(filteredButtons.get(new Random().nextInt(filteredButtons.size())), Direction.values()[new Random().nextInt(Direction.values().length)]);
                }
                // The current direction decides the next one from the button and the screen size.
                // The button is then shifted by that direction's x and y step.
                Direction targetDirection = aprilMovement.method_15441()
                        .nextDirection(aprilMovement.method_15442(), this.field_22789, this.field_22790);
                aprilMovement = new class_3545<>(aprilMovement.method_15442(), targetDirection);
                aprilMovement.method_15442().field_22760 += targetDirection.getX();
                aprilMovement.method_15442().field_22761 += targetDirection.getY();
            }
        }
        super.method_25393();
    }

    public void renderLoadingText(class_4587 matrices, int x, int y) {
        // The clock value divided by 300, modulo 4, gives four phases. For example, 1000 / 300 = 3
        // gives "o O o", and phases 0 to 3 move the large O left, middle, right, middle.
        String scanning = switch ((int) ((class_156.method_658() / 300L) % 4L)) {
                    case 1, 3 -> "o O o";
                    case 2 -> "o o O";
                    default -> "O o o";
                };
        method_27534(matrices, this.field_22793, class_2561.method_30163(scanning), x, y, 8421504);
    }

    public void drawCenteredTextWithShadow(class_4587 matrixStack, class_327 textRenderer, class_5348 text, int x, int y, int color) {
        int textWidth = textRenderer.method_27525(text);
        // Centring subtracts half the measured width, rounded down by integer division.
        this.method_27535(matrixStack, textRenderer, text, x - textWidth / 2, y, color);
    }

    public void renderSpecialBackground(class_4587 matrixStack) {
        if (field_22787 != null) {
            this.field_22787.method_1531().method_22813(BACKGROUND_TEXTURE);
            RenderSystem.enableBlend();
            method_25293(matrixStack, 0, 0, this.field_22789, this.field_22790, 0.0F, 0.0F, BANNER_IMAGE_WIDTH, BANNER_IMAGE_HEIGHT, BANNER_IMAGE_WIDTH, BANNER_IMAGE_HEIGHT * (ClientUtils.isAprilFirst() ? -1 : 1));
            RenderSystem.disableBlend();
        }
    }

    @Override
    public void method_25434(int vOffset) {
        // A fresh matrix stack is used because this hook receives none. When the option is
        // VANILLA, the default background is drawn instead.
        if (!renderSpecialBackgroundBlur(new class_4587())) {
            super.method_25434(vOffset);
        }
    }

    public static boolean renderSpecialBackgroundBlur(class_4587 matrixStack) {
        RankedOptions.BackgroundType backgroundType = SpeedRunOption.getOption(RankedOptions.GUI_BACKGROUND_TYPE);
        // For a non-vanilla option, the blurred or plain artwork is stretched over the scaled
        // window size. It is then covered by a translucent black fill with alpha 150, which
        // darkens it.
        if (backgroundType != RankedOptions.BackgroundType.VANILLA) {
            class_310.method_1551().method_1531().method_22813(backgroundType == RankedOptions.BackgroundType.BLUR ? BACKGROUND_BLUR_TEXTURE : BACKGROUND_TEXTURE);
            RenderSystem.enableBlend();
            class_332.method_25293(matrixStack, 0, 0, class_310.method_1551().method_22683().method_4486(), class_310.method_1551().method_22683().method_4502(), 0.0F, 0.0F, BANNER_IMAGE_WIDTH, BANNER_IMAGE_HEIGHT, BANNER_IMAGE_WIDTH, BANNER_IMAGE_HEIGHT);
            class_332.method_25294(matrixStack, 0, 0, class_310.method_1551().method_22683().method_4486(), class_310.method_1551().method_22683().method_4502(), class_5253.class_5254.method_27764(150, 0, 0, 0));
            RenderSystem.disableBlend();
            return true;
        }
        return false;
    }

    /**
     * Returns true here; subclasses can override it to hide the match HUD on their screen.
     */
    public boolean shouldRenderMatchHud() {
        return true;
    }
}
