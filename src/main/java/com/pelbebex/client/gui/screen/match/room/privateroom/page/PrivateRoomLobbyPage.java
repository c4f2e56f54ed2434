/*
 * Builds and drives the lobby page of a private room: member lists laid out by RoomCards,
 * settings, match-code, join-request, leave, start and ready buttons, a chat box with its toggle
 * and slowmode field, and an inline room-name editor. Everything is registered on pagination page
 * 1 during init. The page's pre-render and render callbacks capture most widgets and, every frame,
 * read the current OnlineMatch to move them and set their field_22763 and field_22764 flags.
 * Presses change match options or emit socket events such as p$leave, p$start and p$ready, and
 * room edits go through the screen's sendRoomEdit. tick rebuilds the member lists when the roster
 * changes, and timestamp fields gate repeated clicks.
 */
package com.pelbebex.client.gui.screen.match.room.privateroom.page;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.match.room.group.RoomGroup;
import com.pelbebex.client.gui.screen.match.room.privateroom.PrivateRoomScreen;
import com.pelbebex.client.gui.screen.match.room.privateroom.RoomCards;
import com.pelbebex.client.gui.screen.match.room.privateroom.widget.MatchJoinRequestListWidget;
import com.pelbebex.client.gui.screen.match.room.privateroom.widget.MatchRoomMemberListWidget;
import com.pelbebex.client.gui.screen.match.room.widget.FlatButtonWidget;
import com.pelbebex.client.gui.screen.match.room.widget.FlatTextFieldStyle;
import com.pelbebex.client.gui.screen.match.room.widget.TextButtonWidget;
import com.pelbebex.client.gui.widget.FreeSizeTexturedButtonWidget;
import com.pelbebex.client.gui.widget.MatchChatWidget;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerPermission;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.RenderUtils;
import com.pelbebex.client.utils.TextureUtils;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.Objects;

import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;
import net.minecraft.class_5348;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class PrivateRoomLobbyPage extends PrivateRoomPage {

    /**
     * Host, player and spectator lists, created empty in init and filled by RoomCards.updateLists
     * whenever tick sees a roster change.
     */
    private MatchRoomMemberListWidget hostListWidget, playerListWidget, spectatorListWidget;
    private MatchChatWidget chatWidget;
    private RoomCards cards;
    /**
     * Toggled by the match-code button when class_437.method_25442() is true; while false the
     * render callback draws the hidden placeholder instead of the code.
     */
    private boolean matchCodeVisible = false;
    /**
     * Stamp of the last copy; the render callback shows the copied message while
     * class_156.method_658() is less than 1500 past it, which the initial 0 never satisfies.
     */
    private long copiedTime = 0L;
    private class_342 roomNameField;
    private class_342 slowmodeField;
    /**
     * True from startRoomNameEdit until commitRoomName or cancelRoomName; while set the title is
     * not drawn and the pencil and reset buttons get field_22764 false.
     */
    private boolean editingRoomName = false;
    /**
     * Set only by typing while the slowmode field has focus, so the pre-render mirroring through
     * method_1852 never marks it; cleared by commitSlowmode.
     */
    private boolean slowmodeDirty = false;
    /**
     * Player count seen at the last list rebuild, compared in tick to notice joins and leaves.
     */
    private int currentMemberCount = 0;
    /**
     * Set once p$leave is emitted and never reset in this class, so the leave button keeps
     * field_22763 false for the rest of the page's life.
     */
    private boolean tryLeaveRoom = false;
    /**
     * Time of a host's first leave click; a second click within 3000 ms actually leaves.
     */
    private long lastLeaveTime = 0L;
    /**
     * Time of the last ready toggle; pre-render keeps the ready button's field_22763 false for
     * 2000 ms after it.
     */
    private long lastReadyToggleTime = 0L;

    public PrivateRoomLobbyPage(PrivateRoomScreen screen) {
        super(screen);
    }

    public MatchChatWidget getChatWidget() {
        return this.chatWidget;
    }

    @Override
    public void tick() {
        // Refresh the member lists when the roster changes or an update is flagged
        OnlineMatch match = PelbeBexClient.getOnlineMatch().get();
        // get() is called unguarded, so ticking relies on an online match existing.
        List<OnlinePlayer> players = match.getPlayers();
        // Any of three triggers rebuilds: the size changed since the last rebuild, RoomCards lists
        // a different count than the match holds, or the match's update flag is set. Example: a
        // fourth player joins, so 3 differs from 4 and the lists rebuild even with the flag clear.
        if (this.currentMemberCount != players.size() || players.size() != this.cards.getListedCount() || match.isUpdated()) {
            this.currentMemberCount = players.size();
            this.cards.updateLists(match);
            // Clearing the flag after updateLists stops the same update from rebuilding the lists
            // again on the next tick; every rebuild also puts the screen status back to IDLE.
            match.markAsUpdate(false);
            PrivateRoomScreen.setCurrentStatus(PrivateRoomScreen.Status.IDLE);
        }
    }

    @Override
    public void init() {
        // Every widget below is added to this page; page 2 is reached through the join-request
        // button.
        int page = PrivateRoomScreen.LOBBY;
        MatchJoinRequestListWidget joinRequestWidget = this.screen.getJoinRequestWidget();
        // bottomY is the row for the bottom buttons and chat; membersBottom leaves a gap above it
        // for the status line and the replay indicator.
        int bottomY = this.height - 26;
        int membersBottom = this.height - 48;

        // Member lists, placed and sized by RoomCards
        this.hostListWidget = this.createMemberList();
        this.playerListWidget = this.createMemberList();
        this.spectatorListWidget = this.createMemberList();
        this.cards = new RoomCards(this.screen, this.hostListWidget, this.playerListWidget,
                this.spectatorListWidget, membersBottom - 6);
        // Layout is computed here only when a match exists, and again every frame in the
        // pre-render callback.
        PelbeBexClient.getOnlineMatch().ifPresent(this.cards::updateLayout);

        class_2561 optionText = new class_2588("projectelo.button.settings");
        FlatButtonWidget optionButton = new FlatButtonWidget(10, bottomY, this.textRenderer.method_27525(optionText) + 16, 20)
                .setText(optionText)
                .setOnPress(button -> this.screen.openOptions());
        // Starts with field_22763 false; pre-render sets it each frame from canManage and the
        // preparing status.
        optionButton.field_22763 = false;
        this.pagination.addElement(page, optionButton);

        class_2561 matchCodeText = new class_2588("projectelo.text.match_code");
        // Width is the label width plus the wider of the hidden placeholder and eight W
        // characters, right-aligned 10 px from the edge, so the clickable area stays fixed whether
        // the code is hidden, shown or replaced by the copied message.
        var copyMatchCode = new TextButtonWidget(this.width - 10 - (this.textRenderer.method_27525(matchCodeText) + Math.max(this.textRenderer.method_1727("<" + class_1074.method_4662("projectelo.button.hidden") + ">"),
                this.textRenderer.method_1727("WWWWWWWW"))), 8,
                this.textRenderer.method_27525(matchCodeText) + Math.max(this.textRenderer.method_1727("<" + class_1074.method_4662("projectelo.button.hidden") + ">"),
                        this.textRenderer.method_1727("WWWWWWWW")), 14, button -> {
            // When method_25442() is true only visibility flips; otherwise the code is copied with
            // method_1455 and copiedTime is stamped, and with no match nothing is copied and the
            // stamp is kept.
            if (class_437.method_25442()) {
                this.matchCodeVisible = !this.matchCodeVisible;
            } else {
                String currentCode = PelbeBexClient.getOnlineMatch().map(OnlineMatch::getCode).orElse(null);
                if (currentCode != null) {
                    this.screen.getClient().field_1774.method_1455(currentCode);
                    this.copiedTime = class_156.method_658();
                }
            }
        }, (button, matrices, x, y) -> this.screen.addOverlay(new TooltipOverlay.Builder()
                .setTexts(Lists.newArrayList(
                        new class_2588("projectelo.tooltip.copy_match_code"),
                        new class_2588("projectelo.tooltip.shift_toggle_match_code").method_27692(class_124.field_1080)))
                .build(screen)));
        this.pagination.addElement(page, copyMatchCode);

        // A press hands a fixed URL to class_156.method_668().method_670; hovering lists the
        // replay requirements built from the live match.
        FreeSizeTexturedButtonWidget replayIndicator = new FreeSizeTexturedButtonWidget(this.width - 10 - 15,
                membersBottom + 2, 15, 15, 182, 24, 0, 0, class_339.field_22757, 256, 256, button -> {
            class_156.method_668().method_670("https://shop.example/store");
        }, (button, matrices, x, y) -> {
            PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
                // checkPermission receives 2 for the minimum and 0 for the maximum; each condition
                // line gets field_1060 when met and field_1061 otherwise. Example: min 2, max 4
                // and 3 non-spectators meet both; 5 players fail only the limit line.
                int minReplayLimit = onlineMatch.checkPermission(PlayerPermission::getMinPrivateRoomReplayLimit, 2);
                int maxReplayLimit = onlineMatch.checkPermission(PlayerPermission::getMaxPrivateRoomReplayLimit, 0);
                int playerCount = onlineMatch.getPlayersExcludeSpectator().size();
                List<class_2561> list = Lists.newArrayList(new class_2588("projectelo.tooltip.private_room_replay"),
                        new class_2585("- ").method_10852(new class_2588("projectelo.tooltip.players_at_least", minReplayLimit, playerCount))
                                .method_27692(playerCount >= minReplayLimit ? class_124.field_1060 : class_124.field_1061),
                        new class_2585("- ").method_10852(new class_2588("projectelo.tooltip.players_limit", maxReplayLimit, playerCount))
                                .method_27692(maxReplayLimit >= playerCount ? class_124.field_1060 : class_124.field_1061),
                        new class_2588("projectelo.tooltip.check_store_page").method_27692(class_124.field_1054));
                this.screen.addOverlay(new TooltipOverlay.Builder()
                        .setTexts(list)
                        .build(this.screen));
            });
        });
        this.pagination.addElement(page, replayIndicator);

        // Width is measured with the count 99 so two-digit counts fit; the shown text is a
        // supplier that rereads the join-request widget's child count on each render.
        class_2561 requestText = new class_2588("projectelo.button.join_requests", 99);
        int requestWidth = this.textRenderer.method_27525(requestText) + 16;
        FlatButtonWidget requestButton = new FlatButtonWidget(10, 5, requestWidth, 20)
                .setText(() -> new class_2588("projectelo.button.join_requests", joinRequestWidget.method_25396().size()))
                .setOnPress(button -> this.pagination.setPage(PrivateRoomScreen.JOIN_REQUESTS))
                .setOnMouseHover((button, matrices, x, y, mouseX, mouseY) -> this.screen.addOverlay(new TooltipOverlay.Builder()
                        .setText(new class_2588("projectelo.title.pending_join_requests")).build(this.screen)));
        // Starts with field_22764 false; pre-render sets it only for managers while the match is
        // not preparing.
        requestButton.field_22764 = false;
        this.pagination.addElement(page, requestButton);

        // One-element array so the lambda can read it; it is written only here, so the 500 ms
        // guard only drops presses in the first 500 ms after init.
        long[] lastRequestedLeave = {System.currentTimeMillis()};
        FlatButtonWidget leaveButton = new FlatButtonWidget(this.width - 110, bottomY, 100, 20)
                .setText(new class_2588(RoomGroup.getCurrent() != null ? "projectelo.button.leave_group" : "projectelo.button.leave_room"))
                .setOnPress(button -> {
                    if ((System.currentTimeMillis() - lastRequestedLeave[0]) < 500L) {
                        return;
                    }
                    RoomGroup group = RoomGroup.getCurrent();
                    // Inside a RoomGroup no confirmation is needed: the group is marked leaving,
                    // the button turned off and tryLeaveRoom set before p$leave is sent.
                    if (group != null) {
                        button.field_22763 = false;
                        this.tryLeaveRoom = true;
                        group.setLeaving();
                        SocketInstance.getInstance().emit("p$leave");
                    } else if (System.currentTimeMillis() - this.lastLeaveTime < 3000 || !PelbeBexClient.getOnlineMatch().map(OnlineMatch::isHost).orElse(false)) {
                        button.field_22763 = false;
                        this.tryLeaveRoom = true;
                        SocketInstance.getInstance().emit("p$leave");
                    } else {
                        // Hosts must click twice to leave
                        this.lastLeaveTime = System.currentTimeMillis();
                    }
                })
                .setOnMouseHover((button, matrices, x, y, mouseX, mouseY) -> {
                    // The confirm tooltip shows only during the 3000 ms window opened by a host's
                    // first click.
                    if (System.currentTimeMillis() - this.lastLeaveTime < 3000) {
                        this.screen.addOverlay(new TooltipOverlay.Builder()
                                .setText(new class_2588("projectelo.text.confirm_leave_click_twice")).build(this.screen));
                    }
                });
        this.pagination.addElement(page, leaveButton);

        // Centered at first; pre-render moves it every frame so it fits beside the chat controls.
        FlatButtonWidget startButton = new FlatButtonWidget((this.width - 70) / 2, bottomY, 70, 20)
                .setText(new class_2588("projectelo.button.start"))
                .setOnPress(button -> {
                    // canManage is checked again on press, so a non-manager press never emits
                    // p$start from here.
                    if (PelbeBexClient.getOnlineMatch().map(OnlineMatch::canManage).orElse(false)) {
                        SocketInstance.getInstance().emit("p$start");
                    }
                });
        startButton.field_22763 = false;
        this.pagination.addElement(page, startButton);

        // Shares the start button's slot because pre-render shows at most one of them: start for
        // managers, ready for others when READY_TOGGLE is on.
        FlatButtonWidget readyButton = new FlatButtonWidget(startButton.field_22760, bottomY, 70, 20)
                .setOnPress(button -> {
                    if (!PelbeBexClient.getOnlineMatch().map(OnlineMatch::canManage).orElse(false)) {
                        OnlineMatch match = PelbeBexClient.getOnlineMatch().get();
                        // The local ready state is flipped first and then sent, so the socket
                        // event carries the value just set; get() again assumes a match exists.
                        match.setPlayerReady(PelbeBexClient.LOCAL_PLAYER, !match.hasPlayerReady(PelbeBexClient.LOCAL_PLAYER));
                        SocketInstance.getInstance().emit("p$ready", match.hasPlayerReady(PelbeBexClient.LOCAL_PLAYER));
                        this.lastReadyToggleTime = System.currentTimeMillis();
                    }
                });
        readyButton.field_22763 = false;
        readyButton.field_22764 = false;
        this.pagination.addElement(page, readyButton);

        // Has no text; its icon is drawn by the chat widget's render override, which reads this
        // button's position and field_22763.
        FlatButtonWidget chatDisableButton = new FlatButtonWidget(0, bottomY + 3, 15, 15)
                .setUnderline(false)
                .setOnPress(button -> {
                    // Flips the match's chat-disabled option locally; this press sends no event of
                    // its own.
                    PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> onlineMatch.setChatDisabled(!onlineMatch.isChatDisabled()));
                })
                .setOnMouseHover((button, matrices, x, y, mouseX, mouseY) -> {
                    // The on/off tooltip appears only when the local player's own chat is not
                    // disabled.
                    if (!PelbeBexClient.LOCAL_PLAYER.isChatDisabled()) {
                        this.screen.addOverlay(new TooltipOverlay.Builder()
                                .setText(new class_2588("projectelo.text.chat_room").method_27693(": ")
                                        .method_10852(PelbeBexClient.getOnlineMatch().map(OnlineMatch::isChatDisabled).orElse(false) ? RankedScreenTexts.OFF.text() : RankedScreenTexts.ON.text()))
                                .build(this.screen));
                    }
                });
        this.pagination.addElement(page, chatDisableButton);

        // Anonymous subclass so each render can sync the input with the room chat setting and
        // paint the chat toggle's icon before the field itself.
        this.chatWidget = new MatchChatWidget(this.textRenderer, 10, bottomY + 3, RoomCards.leftWidthFor(this.width), this.screen) {

            private final FlatTextFieldStyle style = new FlatTextFieldStyle();

            @Override
            public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
                boolean chatDisabled = PelbeBexClient.getOnlineMatch().map(OnlineMatch::isChatDisabled).orElse(false);
                // method_1888 gets false while room chat is off, and the text is emptied and
                // method_25365(false) called so nothing typed remains.
                this.method_1888(!chatDisabled);
                if (chatDisabled) {
                    this.method_1852("");
                    this.method_25365(false);
                }
                // Once the local player's chat is disabled, the toggle's field_22763 is forced
                // false on every frame; nothing here sets it back.
                if (PelbeBexClient.LOCAL_PLAYER.isChatDisabled()) {
                    chatDisableButton.field_22763 = false;
                }
                class_310.method_1551().method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);
                RenderSystem.pushMatrix();
                // The icon is drawn at half brightness while the toggle's field_22763 is false,
                // and one of two texture columns is chosen by chatDisabled.
                if (!chatDisableButton.field_22763) {
                    RenderSystem.color3f(0.5F, 0.5F, 0.5F);
                }
                this.method_25293(matrices, chatDisableButton.field_22760 + 1, chatDisableButton.field_22761 + 1, 13, 13, chatDisabled ? 48.0F : 32.0F, 0.0F, 16, 16, 128, 128);
                RenderSystem.popMatrix();
                // popMatrix keeps the colour, so full brightness is set back for what follows.
                RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
                super.method_25394(matrices, mouseX, mouseY, delta);
            }

            @Override
            public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
                // FlatTextFieldStyle wraps the default drawing, which runs inside the callback.
                this.style.render(this, matrices, () -> super.method_25359(matrices, mouseX, mouseY, delta));
            }
        };
        this.chatWidget.setCooldownInside(true);
        this.pagination.addElement(page, this.chatWidget);

        // Chat slowmode in seconds, editable by room managers
        this.slowmodeField = this.flatField(0, bottomY + 3, 22, 15, this::commitSlowmode, null);
        // At most two characters and only digits pass, so the text is empty or 0 to 99;
        // commitSlowmode then narrows it to 1 to 30.
        this.slowmodeField.method_1880(2);
        this.slowmodeField.method_1890(text -> text.chars().allMatch(Character::isDigit));
        // Typing marks the value dirty only while focused, so pre-render's own method_1852 calls
        // never cause a commit.
        this.slowmodeField.method_1863(text -> {
            if (this.slowmodeField.method_25370()) {
                this.slowmodeDirty = true;
            }
        });
        this.pagination.addElement(page, this.slowmodeField);

        // Inline room name edit field (shown while editing)
        this.roomNameField = this.flatField((this.width - 200) / 2, 6, 200, 16, this::commitRoomName, this::cancelRoomName);
        // Names are capped at 32 characters; this field passes cancelRoomName as its second
        // handler while the slowmode field passes null.
        this.roomNameField.method_1880(32);
        this.roomNameField.field_22764 = false;
        this.pagination.addElement(page, this.roomNameField);

        // Pencil button that starts editing the room name
        var editNameButton = new class_4185(0, 8, 10, 13, class_2585.field_24366, button -> this.startRoomNameEdit(),
                (button, matrices, x, y) -> this.screen.addOverlay(new TooltipOverlay.Builder()
                        .setText(new class_2588("projectelo.text.room_name")).build(this.screen)))
        {
            @Override
            public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
                // Hovered and idle colors are ARGB values; a 9 px wide, 1 px tall bar is filled 11
                // px below the top in the same color under the glyph.
                int color = this.method_25367() ? 0xFFFFFF55 : 0xFFAAAAAA;
                PrivateRoomLobbyPage.this.textRenderer.method_1720(matrices, "✎", this.field_22760 + 1, this.field_22761 + 1, color);
                this.method_25294(matrices, this.field_22760, this.field_22761 + 11, this.field_22760 + 9, this.field_22761 + 12, color);
                if (this.method_25367()) {
                    this.method_25352(matrices, mouseX, mouseY);
                }
            }
        };
        editNameButton.field_22764 = false;
        this.pagination.addElement(page, editNameButton);

        // Reset-to-default button (only shown when the room has a custom name)
        var resetNameButton = new class_4185(0, 10, 9, 9, class_2585.field_24366,
                button -> PelbeBexClient.getOnlineMatch().ifPresent(match -> {
                    match.getOption().setRoomName(null);
                    this.screen.sendRoomEdit();
                }),
                (button, matrices, x, y) -> this.screen.addOverlay(new TooltipOverlay.Builder()
                        .setText(new class_2588("projectelo.tooltip.reset_room_name")).build(this.screen)))
        {
            @Override
            public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
                PrivateRoomLobbyPage.this.screen.getClient().method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);
                // Hover switches the texture column, and the tooltip callback runs only while
                // hovered.
                this.method_25293(matrices, this.field_22760, this.field_22761, 8, 8, this.method_25367() ? 64.0F : 72.0F, 0.0F, 8, 8, 128, 128);
                if (this.method_25367()) {
                    this.method_25352(matrices, mouseX, mouseY);
                }
            }
        };
        resetNameButton.field_22764 = false;
        this.pagination.addElement(page, resetNameButton);

        // Runs every frame before the page's widgets draw, setting their flags and x positions
        // from the match, so the values given at creation above are only starting points.
        this.pagination.setPreRenderPage(page, (matrices, mouseX, mouseY, delta) -> {
            PelbeBexClient.getOnlineMatch().ifPresent(this.cards::updateLayout);
            this.cards.renderFrames(matrices);
            PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
                this.cards.renderTitles(matrices, onlineMatch,
                        onlineMatch.getPlayersExcludeSpectator().size() + "/" + onlineMatch.getMaxPlayers(),
                        mouseX, mouseY);
                // Losing focus while editing, for example by clicking elsewhere, commits the name;
                // cancelRoomName clears editingRoomName first, so it avoids this path.
                if (this.editingRoomName && !this.roomNameField.method_25370()) {
                    this.commitRoomName();
                }
                this.slowmodeField.field_22764 = onlineMatch.canManage();
                if (!this.slowmodeField.method_25370()) {
                    // Commit a pending edit once the field loses focus, then mirror the current value
                    if (this.slowmodeDirty) {
                        this.commitSlowmode();
                    }
                    // While unfocused, the field mirrors the stored value; after a rejected
                    // commit, such as 45 or 0, the stored value replaces the text on this frame.
                    String slowmode = String.valueOf(onlineMatch.getOption().getSlowmodeTime());
                    if (!this.slowmodeField.method_1882().equals(slowmode)) {
                        this.slowmodeField.method_1852(slowmode);
                    }
                }
                // Flags are reset to off each frame and turned on only by the branches below, so a
                // change of role shows on the next frame.
                readyButton.field_22763 = false;
                optionButton.field_22763 = false;
                startButton.field_22763 = false;
                startButton.field_22764 = optionButton.field_22764 = onlineMatch.canManage();
                readyButton.field_22764 = false;
                if (onlineMatch.canManage()) {
                    // Start is usable only when the match reports ready and is not preparing.
                    startButton.field_22763 = onlineMatch.isReadyToStart() && !onlineMatch.getStatus().isPreparing();
                    // Hovering start while idle, not ready, with fewer than two players and
                    // without single-play permission shows why it is off.
                    if ((startButton.field_22760 <= mouseX) && ((startButton.field_22760 + startButton.method_25368()) > mouseX) && (startButton.field_22761 <= mouseY) && ((startButton.field_22761 + startButton.method_25364()) > mouseY) && onlineMatch.getStatus() == MatchStatus.IDLE && !(onlineMatch.isReadyToStart()) && (onlineMatch.getPlayers().size() < 2) && !PelbeBexClient.PLAYER_PERMISSION.canPrivateRoomSinglePlay()) {
                        this.screen.addOverlay(new TooltipOverlay.Builder().setText(new class_2588("projectelo.text.available_tier.single_play").method_27692(class_124.field_1061)).build(this.screen));
                    }
                    optionButton.field_22763 = !onlineMatch.getStatus().isPreparing();
                } else {
                    // Non-managers see ready only with READY_TOGGLE on; a ready player's label
                    // gets an exclamation mark styled field_1060 and field_1067.
                    if (onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.READY_TOGGLE)) {
                        class_5250 readyText = new class_2588("projectelo.button.ready");
                        if (onlineMatch.hasPlayerReady(PelbeBexClient.LOCAL_PLAYER)) {
                            readyText = readyText.method_27693("!").method_27695(class_124.field_1060, class_124.field_1067);
                        }
                        readyButton.method_25355(readyText);
                        readyButton.field_22764 = true;
                        // Stays off for 2000 ms after each toggle. Example: a press at 0 s keeps
                        // it off until just after 2 s.
                        readyButton.field_22763 = !onlineMatch.getStatus().isPreparing() && (System.currentTimeMillis() - this.lastReadyToggleTime) > 2000L;
                    }
                }
                // Once a leave was requested it stays off; it is also off while preparing.
                leaveButton.field_22763 = !onlineMatch.getStatus().isPreparing() && !this.tryLeaveRoom;
                requestButton.field_22764 = onlineMatch.canManage() && !onlineMatch.getStatus().isPreparing();
                // The option button sits 4 px left of the leave button, which is fixed at width -
                // 110.
                optionButton.field_22760 = leaveButton.field_22760 - 4 - optionButton.method_25368();
                // Shrink the chat so its controls fit left of the play buttons
                int controlsWidth = this.slowmodeField.field_22764 ? 69 : 18;
                int rightEdge = (optionButton.field_22764 ? optionButton.field_22760 : leaveButton.field_22760) - 4;
                // With neither start nor ready shown the chat may reach rightEdge; otherwise 76
                // px, the 70 px button plus a 6 px gap, are reserved.
                int controlsEnd = !startButton.field_22764 && !readyButton.field_22764 ? rightEdge : rightEdge - 70 - 6;
                // The width is clamped between 80 and RoomCards.leftWidthFor(width), and the
                // toggle and slowmode field are placed from the result, so the order of these
                // lines matters.
                this.chatWidget.method_25358(Math.max(80, Math.min(RoomCards.leftWidthFor(this.width), controlsEnd - 10 - controlsWidth)));
                chatDisableButton.field_22760 = 10 + this.chatWidget.method_25368() + 3;
                this.slowmodeField.field_22760 = chatDisableButton.field_22760 + 15 + 8 + 12;
                // Start and ready prefer the centre but move right past the chat controls and
                // never past rightEdge - 70. Example: width 400, option 60 wide, manager: leave at
                // 290, option at 226, rightEdge 222, controlsEnd 146, chat 80 since 67 is too
                // small, toggle 93, field 128, start min(152, max(165, 165)) = 152.
                startButton.field_22760 = readyButton.field_22760 = Math.min(rightEdge - 70,
                        Math.max((this.width - 70) / 2, 10 + this.chatWidget.method_25368() + controlsWidth + 6));
            });
        });

        // Runs after the widgets draw and only paints text and icons, apart from placing the
        // pencil and reset buttons beside the title.
        this.pagination.setRenderPage(page, (matrices, mouseX, mouseY, delta) -> {
            PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
                int titleMaxWidth = this.width - 80;
                boolean canEditName = onlineMatch.canManage()
                        && onlineMatch.checkPermission(PlayerPermission::isCustomRoomName, false);
                editNameButton.field_22764 = canEditName && !this.editingRoomName;
                resetNameButton.field_22764 = editNameButton.field_22764 && onlineMatch.getOption().getRoomName() != null;
                if (!this.editingRoomName) {
                    // The title is trimmed to titleMaxWidth / 1.5 before being scaled by 1.5, so
                    // its drawn width stays within width - 80; width 400 gives 320, trimmed at 213
                    // unscaled.
                    class_5348 displayName = this.textRenderer.method_1714(onlineMatch.getDisplayName(), (int) (titleMaxWidth / 1.5F));
                    int titleWidth = (int) (this.textRenderer.method_27525(displayName) * 1.5F);
                    int titleX = (this.width - titleWidth) / 2;
                    matrices.method_22903();
                    matrices.method_22904(titleX, 8.0D, 0.0D);
                    matrices.method_22905(1.5F, 1.5F, 1.0F);
                    method_27535(matrices, this.textRenderer, displayName, 0, 0, 0xFFFFFF);
                    matrices.method_22909();
                    // The pencil sits 6 px past the title's scaled end and the reset button 4 px
                    // after the pencil; both keep their last positions while editing.
                    editNameButton.field_22760 = titleX + titleWidth + 6;
                    resetNameButton.field_22760 = editNameButton.field_22760 + editNameButton.method_25368() + 4;
                }

                // Clock icon and s unit are drawn by hand around the field; the tooltip hover box
                // runs from the icon to 10 px past the field across the 20 px row.
                if (this.slowmodeField.field_22764) {
                    int iconX = this.slowmodeField.field_22760 - 12;
                    this.textRenderer.method_1720(matrices, "⌚", iconX, bottomY + 6, 0xFFAAAAAA);
                    this.textRenderer.method_1720(matrices, "s", this.slowmodeField.field_22760 + this.slowmodeField.method_25368() + 3, bottomY + 6, 0xFFAAAAAA);
                    if (mouseX >= iconX && mouseX < this.slowmodeField.field_22760 + this.slowmodeField.method_25368() + 10
                            && mouseY >= bottomY && mouseY < bottomY + 20) {
                        List<class_2561> tooltip = Lists.newArrayList(
                                new class_2588("projectelo.text.chat_slowmode"),
                                new class_2588("projectelo.text.chat_slowmode.description").method_27692(class_124.field_1080));
                        this.screen.addOverlay(new TooltipOverlay.Builder()
                                .setTexts(tooltip).setWrapWidth(this.width / 2).build(this.screen));
                    }
                }

                if (requestButton.field_22764) {
                    // The badge is drawn over the button's top-right corner.
                    if (joinRequestWidget.hasNewRequest()) {
                        RenderUtils.drawOutlineText(this.textRenderer, matrices, new class_2585("!").method_27695(class_124.field_1067, class_124.field_1054), requestButton.field_22760 + requestButton.method_25368() - 4, requestButton.field_22761 - 3);
                    }
                }

                // Only hosts see the replay state, drawn over the indicator from one of two
                // texture columns; it is on when min ≤ players ≤ max, e.g. min 2, max 4 with 3
                // players.
                if (onlineMatch.isHost()) {
                    int minReplayLimit = onlineMatch.checkPermission(PlayerPermission::getMinPrivateRoomReplayLimit, 2);
                    int maxReplayLimit = onlineMatch.checkPermission(PlayerPermission::getMaxPrivateRoomReplayLimit, 0);
                    int playerCount = onlineMatch.getPlayersExcludeSpectator().size();
                    boolean isActivated = maxReplayLimit >= playerCount && playerCount >= minReplayLimit;
                    this.screen.getClient().method_1531().method_22813(class_339.field_22757);
                    method_25290(matrices, replayIndicator.field_22760, replayIndicator.field_22761, isActivated ? 192 : 224, 0.0F, 15, 15, 256, 256);
                }

                // Inside a RoomGroup the match code is not shown and the button gets field_22764
                // false.
                copyMatchCode.field_22764 = RoomGroup.getCurrent() == null;
                if (copyMatchCode.field_22764) {
                    class_5250 s;
                    // The copied message replaces the code until method_658() is 1500 past
                    // copiedTime; otherwise the code or placeholder shows, styled field_1073 and
                    // field_1054 while hovered.
                    if (class_156.method_658() - copiedTime < 1500L) {
                        s = new class_2588("projectelo.text.copied").method_27692(class_124.field_1060);
                    } else {
                        s = new class_2585(matchCodeVisible ? onlineMatch.getCode() : "<" + class_1074.method_4662("projectelo.button.hidden") + ">");
                        if (copyMatchCode.method_25367()) {
                            s = s.method_27695(class_124.field_1073, class_124.field_1054);
                        }
                    }
                    class_5250 full = new class_2585("").method_10852(matchCodeText).method_10852(s);
                    // Right-aligned from the measured full text at width - 10, so the label width
                    // varies while the button area stays fixed.
                    method_27535(matrices, this.textRenderer, full, this.width - 10 - this.textRenderer.method_27525(full), 11, 0xFFFFFF);
                }

                // The status line is centered 6 px below membersBottom.
                this.renderStatus(matrices, onlineMatch, this.width / 2, membersBottom + 6);
            });
        });
    }

    /**
     * Flat-styled text field for the slowmode and room name inputs; Enter commits,
     * Escape cancels when a handler is given.
     */
    private class_342 flatField(int x, int y, int width, int height, Runnable onEnter, @Nullable Runnable onEscape) {
        // Each call returns a new anonymous field with its own FlatTextFieldStyle wrapping the
        // default drawing.
        return new class_342(this.textRenderer, x, y, width, height, class_2585.field_24366) {

            private final FlatTextFieldStyle style = new FlatTextFieldStyle();

            @Override
            public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
                this.style.render(this, matrices, () -> super.method_25359(matrices, mouseX, mouseY, delta));
            }

            @Override
            public boolean method_25404(int keyCode, int scanCode, int modifiers) {
                if (this.method_25370() && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER)) {
                    // After onEnter runs, focus is dropped, so for the slowmode field the
                    // pre-render pass mirrors the stored value on the next frame.
                    onEnter.run();
                    this.method_1876(false);
                    return true;
                }
                // Escape is consumed only when a handler was given; otherwise it falls through to
                // the default key handling.
                if (this.method_25370() && onEscape != null && keyCode == GLFW.GLFW_KEY_ESCAPE) {
                    onEscape.run();
                    return true;
                }
                return super.method_25404(keyCode, scanCode, modifiers);
            }
        };
    }

    private void startRoomNameEdit() {
        // A null stored name starts the field empty.
        String current = PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getRoomName()).orElse(null);
        this.editingRoomName = true;
        this.roomNameField.method_1852(current == null ? "" : current);
        this.roomNameField.field_22764 = true;
        // Focus on the client thread once the field is visible
        this.screen.getClient().method_18858(() -> {
            this.pagination.method_25395(this.roomNameField);
            this.roomNameField.method_1876(true);
        });
    }

    private void commitRoomName() {
        if (!this.editingRoomName) {
            return;
        }
        // cancelRoomName runs first so the editor closes even when nothing changes; it leaves the
        // text in place, which is read next.
        this.cancelRoomName();
        PelbeBexClient.getOnlineMatch().ifPresent(match -> {
            String text = this.roomNameField.method_1882().trim();
            // Blank input becomes null like the reset button. Example: "  Team A " is sent as
            // "Team A", and a name equal to the stored one sends nothing.
            String newName = text.isEmpty() ? null : text;
            if (Objects.equals(newName, match.getOption().getRoomName())) {
                return;
            }
            match.getOption().setRoomName(newName);
            this.screen.sendRoomEdit();
        });
    }

    private void cancelRoomName() {
        this.editingRoomName = false;
        // The text is left as is; startRoomNameEdit overwrites it before the next edit.
        this.roomNameField.field_22764 = false;
        this.roomNameField.method_1876(false);
    }

    private void commitSlowmode() {
        // The dirty flag clears before parsing, so a rejected value is not retried and pre-render
        // restores the stored value.
        this.slowmodeDirty = false;
        PelbeBexClient.getOnlineMatch().ifPresent(match -> {
            try {
                // An empty field throws NumberFormatException and is ignored; only values 1 to 30
                // that differ from the stored one are sent, e.g. 5 with 10 stored is sent, 0 or 45
                // are not.
                int parsed = Integer.parseInt(this.slowmodeField.method_1882());
                if (parsed >= 1 && parsed <= 30 && parsed != match.getOption().getSlowmodeTime()) {
                    match.getOption().setSlowmodeTime(parsed);
                    this.screen.sendRoomEdit();
                }
            } catch (NumberFormatException ignored) {
            }
        });
    }

    private MatchRoomMemberListWidget createMemberList() {
        // null is passed as the third argument; each list registers itself on page 1, the same
        // page init uses.
        MatchRoomMemberListWidget listWidget = new MatchRoomMemberListWidget(this.screen.getClient(), this.screen, null);
        this.pagination.addElement(PrivateRoomScreen.LOBBY, listWidget);
        return listWidget;
    }

    private void renderStatus(class_4587 matrices, OnlineMatch onlineMatch, int x, int y) {
        // Managers outside the preparing state see a ready count only with READY_TOGGLE on and
        // nothing otherwise; everyone else sees the screen's room message.
        if (onlineMatch.canManage() && !onlineMatch.getStatus().isPreparing()) {
            if (onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.READY_TOGGLE)) {
                int maxPlayer = 0, ready = 0;
                for (OnlinePlayer onlinePlayer : onlineMatch.getPlayersExcludeSpectator()) {
                    // Only non-spectators who cannot manage are counted. Example: 4
                    // non-spectators, one of them the host, with 2 ready gives 2/3.
                    if (!onlineMatch.canManage(onlinePlayer)) {
                        if (onlineMatch.hasPlayerReady(onlinePlayer)) ready++;
                        maxPlayer++;
                    }
                }
                class_2561 text = new class_2588("projectelo.button.ready").method_27693(": ")
                        .method_10852(new class_2585(String.valueOf(ready)).method_27692(class_124.field_1054))
                        .method_27693("/")
                        .method_10852(new class_2585(String.valueOf(maxPlayer)).method_27692(class_124.field_1060));
                this.screen.drawCenteredTextWithShadow(matrices, this.textRenderer, text, x, y, 0xffffff);
            }
        } else {
            this.screen.drawCenteredTextWithShadow(matrices, this.textRenderer, this.screen.getRoomMessage(), x, y, 0xffffff);
        }
    }
}
