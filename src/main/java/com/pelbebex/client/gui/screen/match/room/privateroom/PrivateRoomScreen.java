/*
 * Shows a private match room as four pages: loading, lobby, join requests and settings, whose list
 * positions match the LOADING to SETTINGS_GENERAL constants that setPage uses. CURRENT_STATUS is
 * static and shared with PrivateRoomListeners; the constructor resets it, and method_25426 moves
 * it from NONE to FINDING while sending the queue request once. Rendering switches pages depending
 * on whether an online match exists and whether it can be managed. The options snapshot taken by
 * openOptions is compared in closeOption to decide whether a room edit is sent.
 */
package com.pelbebex.client.gui.screen.match.room.privateroom;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.discord.DiscordGameSDK;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.WarningScreen;
import com.pelbebex.client.gui.screen.match.room.privateroom.page.PrivateRoomJoinRequestPage;
import com.pelbebex.client.gui.screen.match.room.privateroom.page.PrivateRoomLoadingPage;
import com.pelbebex.client.gui.screen.match.room.privateroom.page.PrivateRoomLobbyPage;
import com.pelbebex.client.gui.screen.match.room.privateroom.page.PrivateRoomPage;
import com.pelbebex.client.gui.screen.match.room.privateroom.widget.MatchJoinRequestListWidget;
import com.pelbebex.client.gui.screen.match.room.settings.PrivateRoomSettingsPage;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.ClientUtils;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_1074;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.lwjgl.glfw.GLFW;

public class PrivateRoomScreen
extends RankedScreen {
    public static final int LOADING = 0;
    public static final int LOBBY = 1;
    public static final int JOIN_REQUESTS = 2;
    public static final int SETTINGS_GENERAL = 3;
    /**
     * Shared by every instance and written by socket handlers; it also selects the room message
     * key in getRoomMessage.
     */
    private static Status CURRENT_STATUS = Status.NONE;
    private final String targetMatchCode;
    private final List<PrivateRoomPage> pages = Lists.newArrayList();
    private MatchJoinRequestListWidget joinRequestWidget;
    private MatchOption prevMatchOption = null;

    /**
     * Without a local player the parent screen is reopened and nothing is queued.
     */
    public static void makeQueue(class_310 client, class_437 parent, String targetMatchCode) {
        if (PelbeBexClient.LOCAL_PLAYER == null) {
            client.method_1507(parent);
            return;
        }
        if (PelbeBexClient.LOCAL_PLAYER.isSpectator()) {
            // Spectators are warned first when the game has too little memory
            boolean result = WarningScreen.check(() -> ClientUtils.getMaxMemoryMB() < 4096L, confirmed -> {
                if (confirmed) {
                    client.method_1507(new PrivateRoomScreen(parent, targetMatchCode, false));
                } else {
                    client.method_1507(parent);
                }
            }, new class_2588("projectelo.warning.not_enough_memory", 4096));
            // When check returns false the room is opened here directly; otherwise opening is left
            // to the callback above.
            if (!result) {
                client.method_1507(new PrivateRoomScreen(parent, targetMatchCode, false));
            }
        } else {
            client.method_1507(new PrivateRoomScreen(parent, targetMatchCode, false));
        }
    }

    /**
     * The match is cleaned up, reset and set to IDLE before the new screen is built, and
     * rejoin=true makes that screen start as IDLE, so its method_25426 does not send p$queue
     * again. p$finish is emitted last.
     */
    public static void returnFromMatch(class_310 client, OnlineMatch match) {
        match.cleanUp();
        match.reset();
        match.setStatus(MatchStatus.IDLE);
        DiscordGameSDK.instance.updateRichPresenceByOnlineMatch(match);
        client.method_1507(new PrivateRoomScreen(RankedMainScreen.create(), null, true));
        SocketInstance.getInstance().emit("p$finish");
    }

    public PrivateRoomScreen(class_437 parent, String targetMatchCode, boolean rejoin) {
        super(parent, new class_2588("projectelo.title.match_room"));
        this.targetMatchCode = targetMatchCode;
        // Constructing a screen overwrites any status that a listener set earlier, for example
        // WAITING.
        CURRENT_STATUS = rejoin ? Status.IDLE : Status.NONE;
    }

    @Override
    protected void method_25426() {
        if (this.field_22787 != null) {
            this.field_22787.field_1774.method_1462(true);
        }
        // Because the status becomes FINDING at once, a later method_25426 call on the same screen
        // does not send p$queue a second time.
        if (CURRENT_STATUS == Status.NONE) {
            CURRENT_STATUS = Status.FINDING;
            SocketInstance.getInstance().emit("p$queue", MatchType.PRIVATE.getID(), this.targetMatchCode, RankedOptions.getQueueFlag().getFlagValue());
        }
        this.getPagination().setAlwaysVisibleSelects(false);
        this.joinRequestWidget = new MatchJoinRequestListWidget(this.field_22787, this, PelbeBexClient.PLAYER_PERMISSION.isAdvancedSpectator());
        PrivateRoomLobbyPage lobbyPage = new PrivateRoomLobbyPage(this);
        // Clearing first keeps repeated method_25426 calls from stacking duplicate pages, and the
        // add order must stay LOADING, LOBBY, JOIN_REQUESTS, SETTINGS_GENERAL.
        this.pages.clear();
        this.pages.add(new PrivateRoomLoadingPage(this));
        this.pages.add(lobbyPage);
        this.pages.add(new PrivateRoomJoinRequestPage(this));
        this.pages.add(new PrivateRoomSettingsPage(this));
        for (PrivateRoomPage page : this.pages) {
            page.init();
        }
        this.method_20085(lobbyPage.getChatWidget());
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        boolean result = super.method_25404(keyCode, scanCode, modifiers);
        // Escape on the join-request or settings page returns to the
        // lobby, on the loading page it cancels, and on the lobby it does nothing extra; super
        // always runs first and its result is returned.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && this.getPagination().getCurrentPage() > LOBBY) {
            this.closeOption();
        } else if (keyCode == GLFW.GLFW_KEY_ESCAPE && this.getPagination().getCurrentPage() == LOADING) {
            this.cancelLoading();
        }
        return result;
    }

    public void openOptions() {
        this.getPagination().setPage(SETTINGS_GENERAL);
        // Stores a copy, so later edits on the settings page do not change the snapshot; with no
        // match the snapshot is null.
        this.prevMatchOption = PelbeBexClient.getOnlineMatch().map(match -> match.getOption().copy()).orElse(null);
    }

    public void closeOption() {
        this.getPagination().setPage(LOBBY);
        PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
            // A room edit is sent only when the options differ from the snapshot taken in
            // openOptions.
            if (!onlineMatch.getOption().equals(this.prevMatchOption)) {
                this.sendRoomEdit();
            }
        });
    }

    public void sendRoomEdit() {
        PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> SocketInstance.getInstance().emit("p$edit_room", onlineMatch.getOption().toEditArgs()));
    }

    public void cancelLoading() {
        // While still FINDING, the client leaves the queue, resets online play and returns to the
        // main screen; in any other status only a p$req_cancel request is sent and the screen
        // stays open.
        if (CURRENT_STATUS == Status.FINDING) {
            SocketInstance.getInstance().emit("p$leave");
            PelbeBexClient.resetOnlinePlay();
            CURRENT_STATUS = Status.NONE;
            this.openScreen(RankedMainScreen.create());
            return;
        }
        SocketInstance.getInstance().emit("p$req_cancel");
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // A match leaves the loading page for the lobby. A player who cannot manage the match is
        // sent from pages 2 or 3 to page 0, and on the next frame, with the match still present,
        // on to the lobby.
        if (PelbeBexClient.getOnlineMatch().isPresent() && this.getPagination().getCurrentPage() == LOADING) {
            this.getPagination().setPage(LOBBY);
        }
        if (this.getPagination().getCurrentPage() > LOBBY && PelbeBexClient.getOnlineMatch().map(match -> !match.canManage()).orElse(false)) {
            this.getPagination().setPage(LOADING);
        }
        this.method_25420(matrices);
        super.method_25394(matrices, mouseX, mouseY, delta);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Pages are ticked only while an online match exists.
        if (!PelbeBexClient.getOnlineMatch().isPresent()) {
            return;
        }
        for (PrivateRoomPage page : this.pages) {
            page.tick();
        }
    }

    public MatchJoinRequestListWidget getJoinRequestWidget() {
        return this.joinRequestWidget;
    }

    public class_2561 getTitleText() {
        // The match's display name is used when there is one; otherwise the text from
        // MatchType.PRIVATE's key.
        return new class_2588("projectelo.text.match_room", PelbeBexClient.getOnlineMatch().map(onlineMatch -> onlineMatch.getDisplayName().getString()).orElse(class_1074.method_4662(MatchType.PRIVATE.getKey())));
    }

    public void drawTitleText(class_4587 matrices, int x) {
        this.method_27534(matrices, this.field_22793, this.getTitleText(), x, 8, 0xFFFFFF);
    }

    public class_2561 getRoomMessage() {
        Long startTime = PelbeBexClient.getOnlineMatch().map(onlineMatch -> onlineMatch.getEachTime(MatchStatus.START_GEN)).orElse(null);
        // While the match is preparing and has a START_GEN time, a countdown message is shown;
        // otherwise the key follows the status, for example WAITING gives
        // projectelo.text.roommessage.waiting.
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPreparing()).orElse(false) && startTime != null) {
            long second = PrivateRoomScreen.getRemainStartTime();
            return new class_2588("projectelo.text.roommessage.ready", second);
        }
        return new class_2588("projectelo.text.roommessage." + CURRENT_STATUS.name().toLowerCase(Locale.ROOT));
    }

    public static Status getCurrentStatus() {
        return CURRENT_STATUS;
    }

    public static void setCurrentStatus(Status status) {
        CURRENT_STATUS = status;
    }

    public static long getRemainStartTime() {
        Long startTime = PelbeBexClient.getOnlineMatch().map(onlineMatch -> onlineMatch.getEachTime(MatchStatus.START_GEN)).orElse(null);
        // Integer division truncates toward zero before 1 is added. Examples: 2500 ms left gives
        // 3; 500 ms past gives 0 + 1 = 1; 1500 ms past gives -1 + 1 = 0; further past is clamped
        // to 0. Without a START_GEN time the result is 0.
        return startTime == null ? 0L : Math.max((startTime - System.currentTimeMillis()) / 1000L + 1L, 0L);
    }

    /**
     * NONE means not yet queued, FINDING means a queue request has been sent, WAITING is set by
     * the p$pending handler, and IDLE is used when returning from a match; each name also forms a
     * room message key.
     */
    public static enum Status {
        NONE,
        FINDING,
        WAITING,
        IDLE;

    }
}
