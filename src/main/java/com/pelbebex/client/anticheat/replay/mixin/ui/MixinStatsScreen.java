/*
 * While a replay is running, swaps the stats screen's real statistics for those of a replayed
 * player at that player's aligned tick, and adds replay-built general and trades lists plus a
 * player switcher in the header. The init hook chooses the player through statsTracker, refills
 * the stat map, sets field_2645, calls method_2300 and cancels. The tail hooks on method_2270,
 * method_2267 and method_2300 then build the replay lists, rewire the tab buttons and select the
 * general list. statsPlayer survives re-initialisation, so switching players re-runs init with the
 * new choice and then re-clicks the tab recorded in statsTab.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.mixin.accessor.StatHandlerAccessor;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ProcessorReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayer;
import com.pelbebex.client.anticheat.replay.playback.ReplayStatistics;
import com.pelbebex.client.gui.replay.ReplayGeneralListWidget;
import com.pelbebex.client.gui.replay.ReplayStyle;
import com.pelbebex.client.gui.replay.ReplayTradesListWidget;
import com.pelbebex.client.utils.RenderUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_327;
import net.minecraft.class_3445;
import net.minecraft.class_3469;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;
import net.minecraft.class_447;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets the stats screen show what a replayed player did -- trades, and everything else they collected.
 */
@Mixin(class_447.class)
public abstract class MixinStatsScreen extends class_437 {

    /**
     * Header layout in pixels: the player's face is drawn FACE_SIZE square at HEADER_Y, with
     * FACE_GAP before the name.
     */
    @Unique private static final int HEADER_Y = 20;
    @Unique private static final int FACE_SIZE = 8;
    @Unique private static final int FACE_GAP = 3;

    /**
     * This stat handler has its map cleared and refilled with replay values whenever a replay
     * player is shown, and gets the viewer's own values back from viewerStats when the screen
     * closes.
     */
    @Shadow @Final private class_3469 field_2647;
    /**
     * Set to true just before method_2300 is called; while it is true, the header and the arrow
     * clicks are skipped.
     */
    @Shadow private boolean field_2645;
    @Shadow public abstract void method_2300();
    @Shadow public abstract void method_19390(@Nullable class_4280<?> list);

    @Unique private ReplayTradesListWidget tradesList;
    @Unique private ReplayGeneralListWidget generalList;
    /**
     * Not reset by init, so the chosen player stays chosen when the screen is re-initialised after
     * a switch.
     */
    @Unique @Nullable private UUID statsPlayer;
    @Unique private List<ReplayPlayer> statsPlayers = Collections.emptyList();
    /**
     * Holds general, items, mobs and then trades, so an index stored in statsTab picks its button.
     */
    @Unique private final List<class_4185> tabButtons = new ArrayList<>();
    /**
     * 0 general, 1 items, 2 mobs, 3 trades; used to restore the tab after a switch.
     */
    @Unique private int statsTab;
    /**
     * The viewer's own statistics, copied before the first refill; null while nothing is to be put
     * back.
     */
    @Unique @Nullable private Object2IntMap<class_3445<?>> viewerStats;

    protected MixinStatsScreen(class_2561 title) {
        super(title);
    }

    /** During a replay, auto-populate the screen with the replayed player's stats instead of the real ones. */
    @Inject(method = "method_25426", at = @At("HEAD"), cancellable = true)
    private void showReplayStats(CallbackInfo ci) {
        // Emptied first, so outside a replay the vanilla title is drawn and no switcher appears.
        this.statsPlayers = Collections.emptyList();
        // Returning without cancelling lets the vanilla init run unchanged.
        if (!ReplayProcessor.isReplaying() || this.field_22787 == null || this.field_22787.field_1724 == null) {
            return;
        }

        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
        if (processor == null) return;

        // Only list players who have recorded data.
        List<ReplayPlayer> players = new ArrayList<>();
        for (ReplayPlayer player : new ProcessorReplayPlayback(processor).getPlayers()) {
            if (processor.getTracker(player.getUuid()).map(this::hasRecordedData).orElse(false)) {
                players.add(player);
            }
        }
        // Assigned before statsTracker runs, because statsTracker falls back to the first entry of
        // this list.
        this.statsPlayers = players;

        OpponentPlayerTracker tracker = statsTracker(processor);
        // With no usable player the list is emptied and the vanilla init runs instead.
        if (tracker == null) {
            this.statsPlayers = Collections.emptyList();
            return;
        }

        if (this.viewerStats == null) this.viewerStats = new Object2IntOpenHashMap<>(((StatHandlerAccessor) this.field_2647).getStatMap());
        ((StatHandlerAccessor) this.field_2647).getStatMap().clear();
        // Only stats present in the replay at that tick are written, so clearing first keeps the
        // viewer's own numbers from showing through.
        ReplayStatistics.at(processor, tracker, statsTick(processor, tracker))
                .forEach((stat, value) -> this.field_2647.method_15023(this.field_22787.field_1724, stat, value));

        this.field_2645 = true;
        method_2300();
        // Cancelling skips the vanilla init body, which would otherwise request the real stats.
        ci.cancel();
    }

    /** Picks the player whose numbers should be shown, and sticks to that choice. */
    @Unique
    @Nullable
    private OpponentPlayerTracker statsTracker(@Nullable ReplayProcessor processor) {
        if (processor == null) return null;

        // Preference order: the remembered player, then the processor's focused player, then the
        // first listed player.
        OpponentPlayerTracker tracker = processor.getTracker(this.statsPlayer)
                .orElseGet(() -> processor.getFocusedTracker().orElse(null));
        // Fall back to the first player with recorded data.
        if (tracker != null && !hasRecordedData(tracker)) tracker = null;
        if (tracker == null && !this.statsPlayers.isEmpty()) {
            tracker = processor.getTracker(this.statsPlayers.get(0).getUuid()).orElse(null);
        }
        if (tracker != null && !hasRecordedData(tracker)) tracker = null;
        // Stored even when it is null, which clears a choice that has no recorded data any more.
        this.statsPlayer = tracker == null ? null : tracker.getUuid();
        return tracker;
    }

    @Unique
    private boolean hasRecordedData(OpponentPlayerTracker tracker) {
        // A negative lastTicks means nothing was recorded for this player.
        return tracker.getLastTicks() >= 0;
    }

    @Unique
    private int statsTick(ReplayProcessor processor, OpponentPlayerTracker tracker) {
        // The processor tick shifted by this player's align offset; for example, 1200 plus an
        // offset of -40 reads the stats at tick 1160.
        return processor.getCurrentTicks() + processor.getAlignOffset(tracker.getUuid());
    }

    @Inject(method = "method_2270", at = @At("TAIL"))
    private void createTradesList(CallbackInfo ci) {
        // Cleared on every call, so outside a replay the other hooks see null and leave the
        // vanilla screen alone.
        this.tradesList = null;
        this.generalList = null;

        if (!ReplayProcessor.isReplaying()) return;
        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
        OpponentPlayerTracker tracker = statsTracker(processor);
        if (tracker != null) {
            int tick = statsTick(processor, tracker);
            // Both lists use the same tick as the stat map, so the tabs agree with each other.
            this.tradesList = ReplayTradesListWidget.create(this.field_22787, this.field_22789, this.field_22790, processor, tracker, tick);
            this.generalList = ReplayGeneralListWidget.create(this.field_22787, this.field_22789, this.field_22790, processor, tracker, tick);
        }
    }

    @Inject(method = "method_2267", at = @At("TAIL"))
    private void addTradesButton(CallbackInfo ci) {
        this.tabButtons.clear();
        // Nothing is rewired when there are no replay lists or fewer than three tabs.
        if (this.tradesList == null || this.field_22791.size() < 3) return;
        // The first three buttons are the general, item, and mob tabs.
        for (int i = 0; i < 3; ++i) {
            class_4185 tab = (class_4185) this.field_22791.get(i);
            // Repositions the tabs as four 80px slots centred on the screen; at width 400 they
            // start at 40, 120 and 200, with trades at 280.
            tab.field_22760 = this.field_22789 / 2 - 160 + i * 80;
            this.tabButtons.add(tab);
        }

        // Swap the general tab for one that opens the replay's general list.
        class_4185 general = this.tabButtons.get(0);
        // Copies the old tab's position, width and label at a fixed height of 20, but opens the
        // replay general list.
        class_4185 replayGeneral = new class_4185(general.field_22760, general.field_22761, general.method_25368(), 20, general.method_25369(), button -> {
            this.statsTab = 0;
            this.method_19390(this.generalList);
        });
        // Replaced at the same position in both lists, so the old button is left in neither.
        this.field_22791.set(0, replayGeneral);
        this.field_22786.set(this.field_22786.indexOf(general), replayGeneral);
        this.tabButtons.set(0, replayGeneral);

        class_4185 trades = this.method_25411(new class_4185(this.field_22789 / 2 + 80, this.field_22790 - 52, 80, 20, new class_2588("projectelo.replay.trades.tab"), button -> {
            this.statsTab = 3;
            this.method_19390(this.tradesList);
        }));
        // The trades tab is only active when there are trades to show.
        trades.field_22763 = !this.tradesList.isEmpty();
        this.tabButtons.add(trades);
    }

    @Inject(method = "method_2300", at = @At("TAIL"))
    private void showReplayGeneral(CallbackInfo ci) {
        // Runs after method_2300 has set its own list and replaces it with the replay general
        // list.
        if (this.generalList == null) return;

        this.statsTab = 0;
        this.method_19390(this.generalList);
    }

    @Inject(method = "method_19868", at = @At("HEAD"))
    private void rememberGeneralTab(class_4185 button, CallbackInfo ci) {
        // The vanilla tab handlers record their index here so that a player switch can reopen the
        // same tab.
        this.statsTab = 0;
    }

    @Inject(method = "method_19867", at = @At("HEAD"))
    private void rememberItemsTab(class_4185 button, CallbackInfo ci) {
        this.statsTab = 1;
    }

    @Inject(method = "method_19866", at = @At("HEAD"))
    private void rememberMobsTab(class_4185 button, CallbackInfo ci) {
        this.statsTab = 2;
    }

    @Inject(method = "method_19390", at = @At("HEAD"))
    private void removeTradesList(class_4280<?> list, CallbackInfo ci) {
        // Both replay lists are removed before any list change, so switching lists never leaves a
        // stale one registered in field_22786.
        if (this.tradesList != null) {
            this.field_22786.remove(this.tradesList);
        }
        if (this.generalList != null) {
            this.field_22786.remove(this.generalList);
        }
    }

    /** The player switcher takes the title's place, and drawing both would make them overlap. */
    @WrapWithCondition(method = "method_25394", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_447;method_27534(Lnet/minecraft/class_4587;Lnet/minecraft/class_327;Lnet/minecraft/class_5348;III)V"))
    private boolean hideTitleForPlayer(class_447 screen, class_4587 matrices, class_327 textRenderer, class_5348 text, int x, int y, int color) {
        // Returns false, which skips the title call, whenever the switcher has players.
        return this.statsPlayers.isEmpty();
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void renderStatsPlayer(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Draw the shown player's head and name in the header.
        int index = statsPlayerIndex();
        // The header is skipped while field_2645 is set or when the chosen player is not in the
        // list.
        if (this.field_2645 || index < 0) return;
        ReplayPlayer player = this.statsPlayers.get(index);

        // Centres the face and name together; at width 400 with a 40px name, faceX is 200 - 51/2 =
        // 175 and the name starts at 186.
        int faceX = this.field_22789 / 2 - (FACE_SIZE + FACE_GAP + this.field_22793.method_1727(player.getNickname())) / 2;
        RenderUtils.renderPlayerHead(player.getUuid(), matrices, faceX, HEADER_Y, FACE_SIZE, FACE_SIZE);
        this.field_22793.method_1720(matrices, player.getNickname(), faceX + FACE_SIZE + FACE_GAP, HEADER_Y, -1);

        // Only show the switcher when there is anyone to switch to.
        if (this.statsPlayers.size() < 2) return;
        renderArrow(matrices, "<", arrowX(-1), mouseX, mouseY);
        renderArrow(matrices, ">", arrowX(1), mouseX, mouseY);
    }

    @Unique
    private void renderArrow(class_4587 matrices, String arrow, int x, int mouseX, int mouseY) {
        int y = arrowY();
        ReplayStyle.drawBox(matrices, x, y, 14, 14, ReplayStyle.isWithin(mouseX, mouseY, x, y, 14, 14), false);
        // Centres the glyph in the 14px box and moves it 3px down.
        this.field_22793.method_1720(matrices, arrow, x + (14 - this.field_22793.method_1727(arrow) + 1) / 2.0F, y + 3, -1);
    }

    @Unique
    private int statsPlayerIndex() {
        for (int i = 0; i < this.statsPlayers.size(); ++i) {
            if (this.statsPlayers.get(i).getUuid().equals(this.statsPlayer)) return i;
        }
        return -1;
    }

    @Unique
    private int arrowX(int direction) {
        int widest = 0;
        for (ReplayPlayer player : this.statsPlayers) {
            widest = Math.max(widest, this.field_22793.method_1727(player.getNickname()));
        }
        // The arrows sit just past the widest name.
        int half = (FACE_SIZE + FACE_GAP + widest + 1) / 2 + 4;
        // With a widest name of 40, half is 52/2 + 4 = 30, so the arrows sit at 156 and 230 on a
        // 400px screen; sizing them from the widest name keeps them still when switching.
        return direction < 0 ? this.field_22789 / 2 - half - 14 : this.field_22789 / 2 + half;
    }

    @Unique
    private int arrowY() {
        // Centres the 14px arrow box on the face.
        return HEADER_Y - 3;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Left button only, and only when the header and arrows are drawn, matching
        // renderStatsPlayer.
        if (button == 0 && !this.field_2645 && this.statsPlayers.size() > 1) {
            // Tests the left arrow, then the right one.
            for (int direction = -1; direction <= 1; direction += 2) {
                if (ReplayStyle.isWithin(mouseX, mouseY, arrowX(direction), arrowY(), 14, 14)) {
                    ReplayStyle.playClick();
                    switchStatsPlayer(direction);
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /** The handler is the viewer's own, so the statistics it held before the replay go back. */
    @Override
    public void method_25432() {
        if (this.viewerStats != null) {
            ((StatHandlerAccessor) this.field_2647).getStatMap().clear();
            ((StatHandlerAccessor) this.field_2647).getStatMap().putAll(this.viewerStats);
            this.viewerStats = null;
        }
        super.method_25432();
    }

    @Unique
    private void switchStatsPlayer(int direction) {
        // A missing choice counts as index 0.
        int index = Math.max(0, statsPlayerIndex());
        // floorMod wraps around, so going left from index 0 with three players lands on index 2.
        this.statsPlayer = this.statsPlayers.get(Math.floorMod(index + direction, this.statsPlayers.size())).getUuid();

        // The fresh screen would otherwise drop back to the general tab.
        int tab = this.statsTab;
        // Re-initialising re-runs showReplayStats for the new player and rebuilds every list and
        // tab.
        this.method_25423(this.field_22787, this.field_22789, this.field_22790);
        class_4185 button = tab < this.tabButtons.size() ? this.tabButtons.get(tab) : null;
        // An inactive or missing tab, such as trades with nothing recorded, falls back to the
        // general tab.
        if (button != null && button.field_22763) {
            button.method_25306();
        } else {
            this.statsTab = 0;
        }
    }
}
