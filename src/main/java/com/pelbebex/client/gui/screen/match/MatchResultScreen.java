/*
 * Shows a finished match's result: three member lists laid out by RoomCards, the match title and
 * final time, a chat widget, and, for filtered random seeds, a pair of seed-vote buttons. Elapsed
 * time since construction drives the screen. For the first 2000 ms only an overlay and the chat
 * are drawn. The content then appears under a second overlay until 4000 ms, and at 14000 ms the
 * tick presses the done button itself. Done stops the world through WorldCreator and calls
 * exitMatch. exitMatch either returns to the private room or waits on a background task for
 * PelbeBexClient to drop its online match before opening a new RankedMainScreen.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.MessageToast;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.match.room.privateroom.PrivateRoomScreen;
import com.pelbebex.client.gui.screen.match.room.privateroom.RoomCards;
import com.pelbebex.client.gui.screen.match.room.privateroom.widget.MatchResultMemberListWidget;
import com.pelbebex.client.gui.screen.match.room.widget.FlatButtonWidget;
import com.pelbebex.client.gui.widget.MatchChatWidget;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.world.WorldCreator;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;
import com.mojang.blaze3d.systems.RenderSystem;
import com.redlimerl.speedrunigt.option.SpeedRunOption;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.locks.LockSupport;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_5253;
import net.minecraft.class_5348;

public class MatchResultScreen extends RankedScreen {

    private final OnlineMatch onlineMatch;
    private MatchResultMemberListWidget hostListWidget;
    private MatchResultMemberListWidget playerListWidget;
    private MatchResultMemberListWidget spectatorListWidget;

    private RoomCards cards;

    private MatchChatWidget matchChatWidget;

    private final long startTime;
    private FlatButtonWidget likeButton;
    private FlatButtonWidget dislikeButton;
    private FlatButtonWidget doneButton;

    public MatchResultScreen(OnlineMatch onlineMatch) {
        super(RankedMainScreen.create(), new class_2588("projectelo.title.match_result"));
        // Both the match and its result must be non-null up front, because drawing reads
        // getResult().getFinalTime() on every frame once 2000 ms have passed.
        this.onlineMatch = Objects.requireNonNull(onlineMatch);
        Objects.requireNonNull(onlineMatch.getResult());
        // startTime anchors the overlay timing, the countdown label, the 14 s auto-exit and
        // method_25421; it is set only here, so re-running method_25426 does not restart any of
        // them.
        this.startTime = System.currentTimeMillis();
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        if (field_22787 != null) {
            field_22787.field_1774.method_1462(true);
            field_22787.field_1690.field_1880 = false;
        }

        // barY puts the 20 px button row 6 px above the bottom edge. The done label built below
        // shows 14 minus whole elapsed seconds: 3500 ms gives (int) 3.5 = 3 and " (11)", and
        // Math.max clamps the value at 0 after 14 s.
        int barY = this.field_22790 - 26;
        this.hostListWidget = method_25429(new MatchResultMemberListWidget(field_22787, this, this.onlineMatch));
        this.playerListWidget = method_25429(new MatchResultMemberListWidget(field_22787, this, this.onlineMatch));
        this.spectatorListWidget = method_25429(new MatchResultMemberListWidget(field_22787, this, this.onlineMatch));
        // RoomCards receives the three lists and a bottom edge 6 px above the button bar;
        // updateLists fills them from the match before updateLayout positions them.
        this.cards = new RoomCards(this, hostListWidget, playerListWidget, spectatorListWidget, barY - 6);
        this.cards.updateLists(this.onlineMatch);
        this.cards.updateLayout(this.onlineMatch);

        // The label counts down the seconds left until the screen is closed automatically
        doneButton = method_25411(
                new FlatButtonWidget(this.field_22789 - 100 - 10, barY, 100, 20)
                        .setText(() -> new class_2585("").method_10852(RankedScreenTexts.DONE.text()).method_27693(String.format(" (%s)", Math.max(0, 14 - (int) ((System.currentTimeMillis() - startTime)/1000)))))
                        .setOnPress(button -> {
                            // This clears field_22763 on every entry of field_22791, doneButton
                            // included, and that is what keeps the tick from pressing done again,
                            // since it only calls method_25306 while doneButton.field_22763 is
                            // true.
                            this.field_22791.forEach(screenButton -> screenButton.field_22763 = false);
                            WorldCreator.getInstance().stopWorld();

                            exitMatch();
                        }));
        // The vote buttons exist only for non-set-seed matches with the FILTERED_SEED flag;
        // otherwise likeButton and dislikeButton stay null, and nothing else in this class reads
        // them.
        if (!onlineMatch.getOption().isSetSeed() && onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.FILTERED_SEED)) {
            likeButton = method_25411(
                    new FlatButtonWidget(10, 5, 20, 20)
                            .setText(new class_2585("▲").method_27695(class_124.field_1060, class_124.field_1067))
                            .setOnPress(button -> {
                                // Each vote handler clears field_22763 on both buttons, so a
                                // single press sends p$seed_rate with true for like or false for
                                // dislike.
                                likeButton.field_22763 = false;
                                dislikeButton.field_22763 = false;
                                SocketInstance.getInstance().emit("p$seed_rate", true);
                            })
                            .setOnMouseHover((buttonWidget, matrices, mouseX, mouseY, screenMouseX, screenMouseY) ->
                                    addOverlay(new TooltipOverlay.Builder()
                                            .setText(new class_2588("projectelo.tooltip.seed_vote.like")).build(this))));
            dislikeButton = method_25411(
                    new FlatButtonWidget(34, 5, 20, 20)
                            .setText(new class_2585("▼").method_27695(class_124.field_1061, class_124.field_1067))
                            .setOnPress(button -> {
                                likeButton.field_22763 = false;
                                dislikeButton.field_22763 = false;
                                SocketInstance.getInstance().emit("p$seed_rate", false);
                            })
                            .setOnMouseHover((buttonWidget, matrices, mouseX, mouseY, screenMouseX, screenMouseY) ->
                                    addOverlay(new TooltipOverlay.Builder()
                                            .setText(new class_2588("projectelo.tooltip.seed_vote.dislike")).build(this))));
        }

        // The chat sits at x 10 just above the bottom and takes 35% of field_22789 (half of it
        // times 0.7); for example, 854 gives 298. It is passed to both method_25429 and
        // method_20085.
        matchChatWidget = method_25429(new MatchChatWidget(field_22793, 10, field_22790 - 27, (int) (field_22789 / 2f * 0.7), this));
        method_20085(matchChatWidget);
    }

    /**
     * Clears field_22763 on every widget before deciding how to leave; when field_22787 is null,
     * nothing more happens.
     */
    public void exitMatch() {
        for (class_339 button : this.field_22791) {
            button.field_22763 = false;
        }

        if (field_22787 != null) {
            // Wait until the online match is gone before returning to the main screen
            Runnable returnToMainScreen = () -> CompletableFuture.runAsync(() -> {
                // Polls on a CompletableFuture worker, yielding and then parking for 100000 ns
                // (0.1 ms) on each pass, until PelbeBexClient reports no online match; the
                // screen change is then handed to class_310.method_1551().execute instead of being
                // made from the worker.
                while (PelbeBexClient.getOnlineMatch().isPresent()) {
                    Thread.yield();
                    LockSupport.parkNanos("waiting for ready to requeue", 100000L);
                }

                class_310.method_1551().execute(() -> field_22787.method_1507(RankedMainScreen.create()));
            });

            // An empty Optional maps to false and goes straight to waiting. A current match of the
            // same type is handled in one of two ways: a private match with an online host returns
            // to the room, and any other such match sends p$leave first and then waits.
            if (PelbeBexClient.getOnlineMatch().map(match -> match.getType() == onlineMatch.getType()).orElse(false)) {
                if (onlineMatch.getType() == MatchType.PRIVATE &&
                        onlineMatch.getHost() != null &&
                        onlineMatch.getHost().getStatus().isOnline()) {
                    PrivateRoomScreen.returnFromMatch(field_22787, onlineMatch);
                } else {
                    SocketInstance.getInstance().emit("p$leave");
                    returnToMainScreen.run();
                }
            } else {
                returnToMainScreen.run();
            }
        }
    }

    @Override
    public boolean method_25422() {
        // Always false, whatever the match state.
        return false;
    }

    @Override
    public boolean method_25421() {
        // True when SPECTATE_AT_ENDS is off; with it on, true only after 2000 ms, the same point
        // at which the results start being drawn.
        return !SpeedRunOption.getOption(RankedOptions.SPECTATE_AT_ENDS) || System.currentTimeMillis() - this.startTime > 2000;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        try {
            if (field_22787 == null) {
                return;
            }
            long duration = System.currentTimeMillis() - startTime;
            RenderSystem.enableBlend();
            RenderSystem.pushMatrix();

            // Nothing but the overlay and the chat is drawn during the first 2000 ms; after that,
            // updateLayout runs on every frame so the cards follow changes to the match.
            if (duration > 2000) {
                method_25434(0);

                cards.updateLayout(this.onlineMatch);
                cards.renderFrames(matrices);

                hostListWidget.method_25394(matrices, mouseX, mouseY, delta);
                playerListWidget.method_25394(matrices, mouseX, mouseY, delta);
                spectatorListWidget.method_25394(matrices, mouseX, mouseY, delta);

                cards.renderTitles(matrices, this.onlineMatch, String.valueOf(this.onlineMatch.getPlayersExcludeSpectator().size()), mouseX, mouseY);

                class_2561 title = new class_2585("").method_10852(onlineMatch.getDisplayName()).method_27693(" ").method_10852(this.field_22785);
                // The title is limited to (field_22789 - 80) / 1.5 because it is drawn with the
                // 1.5 factor in method_22905, and it is centered by its width times 1.5. For
                // example, field_22789 of 400 gives a limit of 213, about 320 once scaled.
                class_5348 trimmedTitle = field_22793.method_1714(title, (int) ((field_22789 - 80) / 1.5F));
                matrices.method_22903();
                matrices.method_22904((this.field_22789 - this.field_22793.method_27525(trimmedTitle) * 1.5F) / 2.0F, 8, 0);
                matrices.method_22905(1.5f, 1.5f, 1f);
                method_27535(matrices, this.field_22793, trimmedTitle, 0, 0, 0xFFFFFF);
                matrices.method_22909();

                class_2561 finalTime = new class_2588("projectelo.text.match.final_time").method_27693(": ").method_10852(new class_2585(InGameTimerUtils.timeToStringFormat(this.onlineMatch.getResult().getFinalTime())).method_27695(class_124.field_1067, class_124.field_1054));
                // The x value makes the final time end 10 px from the right side of field_22789.
                method_27535(matrices, this.field_22793, finalTime, this.field_22789 - 10 - this.field_22793.method_27525(finalTime), 11, 0xFFFFFF);

                super.method_25394(matrices, mouseX, mouseY, delta);
            }

            RenderSystem.popMatrix();
            // The overlay is drawn after the content so that it covers it, and the chat is drawn
            // after the overlay so it stays visible the whole time.
            RenderSystem.pushMatrix();

            // Fade to black over the first two seconds, then fade back in
            if (duration <= 2000) {
                // At 1000 ms the first factor is 0.5. Between 2000 and 4000 ms the second branch
                // subtracts the same kind of value from 255, and past 4000 ms no overlay is drawn
                // at all.
                int alpha = (int) class_3532.method_16439(duration / 2000.f, 0, 255);
                int color = class_5253.class_5254.method_27764(alpha, 0, 0, 0);
                method_25294(matrices, 0, 0, this.field_22789, this.field_22790, color);
            } else if (duration < 4000) {
                int alpha = (int) (255f - class_3532.method_16439((duration - 2000) / 2000.f, 0, 255));
                int color = class_5253.class_5254.method_27764(alpha, 0, 0, 0);
                method_25294(matrices, 0, 0, this.field_22789, this.field_22790, color);
            }

            RenderSystem.popMatrix();

            matchChatWidget.method_25394(matrices, mouseX, mouseY, delta);

            RenderSystem.disableBlend();
        } catch (Throwable throwable) {
            // Any Throwable raised while drawing is caught here, shown as a toast and printed, so
            // it never leaves this method.
            class_310.method_1551().method_1566().method_1999(new MessageToast("Error occurred! Please send your crash log file on discord server"));
            //noinspection CallToPrintStackTrace
            throwable.printStackTrace();
        }
    }

    @Override
    public void method_25393() {
        // The chat widget gets its method_1865 call before the superclass tick runs.
        matchChatWidget.method_1865();

        super.method_25393();
        // The lists are rebuilt only when the count RoomCards has listed differs from the match's
        // player count, for example after a player joins or leaves while the screen is open.
        if (cards.getListedCount() != this.onlineMatch.getPlayers().size()) {
            cards.updateLists(this.onlineMatch);
        }

        long elapsed = System.currentTimeMillis() - startTime;
        // Past 14000 ms the label reads 0 and done is pressed from here; the field_22763 check
        // limits this to once, because the press handler clears it.
        if (elapsed > 14000 && doneButton.field_22763) {
            doneButton.method_25306();
        }
    }

    @Override
    public boolean shouldRenderMatchHud() {
        // Always false for this screen.
        return false;
    }
}
