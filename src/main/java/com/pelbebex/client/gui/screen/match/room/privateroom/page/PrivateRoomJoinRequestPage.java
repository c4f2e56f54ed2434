/*
 * Builds the join-request page (pagination page 2) of the private room screen: a bordered list of
 * pending requests, a join-request mode toggle, an accept-all button, a cancel button back to page
 * 1 and, for advanced spectators only, a nickname/UUID invite row. init() registers every widget
 * and the render hooks; tick() then re-enables the two top buttons after a press. Both buttons
 * share a countdown in lastToggleRequestMode, so pressing either one locks both for 60 ticks. Each
 * frame the pre-render hook copies any pending players the match knows about into the list widget.
 */
package com.pelbebex.client.gui.screen.match.room.privateroom.page;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.match.room.privateroom.PrivateRoomScreen;
import com.pelbebex.client.gui.screen.match.room.privateroom.widget.MatchJoinRequestListWidget;
import com.pelbebex.client.gui.screen.match.room.widget.FlatButtonWidget;
import com.pelbebex.client.gui.screen.match.room.widget.FlatCardStyle;
import com.pelbebex.client.gui.screen.match.room.widget.FlatTextFieldStyle;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerPermission;
import com.pelbebex.client.socket.SocketInstance;

import java.util.function.Supplier;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_342;
import net.minecraft.class_4587;

public class PrivateRoomJoinRequestPage extends PrivateRoomPage {

    private FlatButtonWidget requestModeToggleButton;
    private FlatButtonWidget requestAcceptAllButton;
    /**
     * Countdown shared by both top buttons. It starts at 1 so that the first tick() lowers it to 0
     * and sets the toggle's state from the player's permission; a press resets it to 60.
     */
    private int lastToggleRequestMode = 1;

    public PrivateRoomJoinRequestPage(PrivateRoomScreen screen) {
        super(screen);
    }

    @Override
    public void tick() {
        OnlineMatch match = PelbeBexClient.getOnlineMatch().get();
        MatchJoinRequestListWidget joinRequestWidget = this.screen.getJoinRequestWidget();
        // The toggle button is only restored when the count reaches 0, so a press is followed by
        // 60 tick() calls with the button off.
        if (this.lastToggleRequestMode > 0) {
            this.lastToggleRequestMode--;
            if (this.lastToggleRequestMode == 0) {
                this.requestModeToggleButton.field_22763 = match.checkPermission(PlayerPermission::isJoinRequest, false);
            }
        }
        // Recomputed every tick: accept-all is on only with join-request permission, no cooldown
        // running and at least one listed request.
        this.requestAcceptAllButton.field_22763 = match.checkPermission(PlayerPermission::isJoinRequest, false) && this.lastToggleRequestMode == 0 && !joinRequestWidget.method_25396().isEmpty();
    }

    @Override
    public void init() {
        MatchJoinRequestListWidget joinRequestWidget = this.screen.getJoinRequestWidget();
        boolean canInvite = PelbeBexClient.PLAYER_PERMISSION.isAdvancedSpectator();

        // The list is 304 pixels wide and centred: with width 400, listX is 48 and the list spans
        // 48 to 352. Keeping 60 pixels at the bottom instead of 30 leaves room for the invite row
        // above the cancel button.
        int listX = this.width / 2 - 152;
        int listBottom = this.height - (canInvite ? 60 : 30);

        // Resets the shared widget's bounds on every init, because the widget was built before
        // this page knew whether the invite row is shown.
        joinRequestWidget.method_25323(304, this.height, 52, listBottom);
        joinRequestWidget.method_25333(listX);

        this.pagination.addElement(PrivateRoomScreen.JOIN_REQUESTS, joinRequestWidget);
        this.pagination.addElement(PrivateRoomScreen.JOIN_REQUESTS, new FlatButtonWidget(this.width / 2 - 100, this.height - 25, 200, 20).setText(RankedScreenTexts.CANCEL.text()).setOnPress(button -> this.pagination.setPage(PrivateRoomScreen.LOBBY)));

        if (canInvite) {
            // The field (210 wide) and the invite button (90 wide at listX + 214) together span
            // the list's 304 pixels, with a 4 pixel gap between them.
            class_342 playerField = new class_342(this.textRenderer, listX, this.height - 55, 210, 20, new class_2588("")) {
                private final FlatTextFieldStyle style = new FlatTextFieldStyle();

                @Override
                public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
                    this.style.render(this, matrices, () -> super.method_25359(matrices, mouseX, mouseY, delta));
                }
            };
            playerField.method_1887("Enter player's nickname or UUID...");
            // The hint text is shown only while the field is empty and is removed as soon as
            // anything is typed.
            playerField.method_1863(text -> playerField.method_1887(text.isEmpty() ? "Enter player's nickname or UUID..." : null));
            playerField.method_1880(48);
            this.pagination.addElement(PrivateRoomScreen.JOIN_REQUESTS, playerField);
            this.pagination.addElement(PrivateRoomScreen.JOIN_REQUESTS, new FlatButtonWidget(listX + 214, this.height - 55, 90, 20).setText(RankedScreenTexts.INVITE_PLAYER.text()).setOnPress(button -> {
                // Removes dashes, so a UUID pasted in its dashed form is sent undashed; a nickname
                // has no dashes and passes through unchanged. The field is cleared after sending,
                // whether or not the invite succeeds.
                String nickname = playerField.method_1882().replace("-", "");
                SocketInstance.getInstance().emit("p$invitef", nickname);
                playerField.method_1852("");
            }));
        }

        // The label is re-evaluated on each draw, so it follows the match state: ON in green when
        // join requests are enabled, OFF in red otherwise or when there is no match.
        Supplier<class_2561> requestModeText = () -> new class_2588("projectelo.button.join_request_mode").method_27693(": ").method_10852(PelbeBexClient.getOnlineMatch().map(OnlineMatch::isJoinRequest).orElse(false) ?
                RankedScreenTexts.ON.text().method_27692(class_124.field_1060) : RankedScreenTexts.OFF.text().method_27692(class_124.field_1061));

        this.requestModeToggleButton = new FlatButtonWidget(this.width / 2 - 152, 26, 150, 20).setText(requestModeText).setOnPress(button -> PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
            // The local flag is flipped before emitting, and the new value is what gets sent. The
            // button stays off until the cooldown ends.
            onlineMatch.setJoinRequest(!onlineMatch.isJoinRequest());
            button.field_22763 = false;
            SocketInstance.getInstance().emit("p$req_toggle", onlineMatch.isJoinRequest());
            this.lastToggleRequestMode = 60;
        }));
        this.pagination.addElement(PrivateRoomScreen.JOIN_REQUESTS, this.requestModeToggleButton);

        this.requestAcceptAllButton = new FlatButtonWidget(this.width / 2 + 2, 26, 150, 20).setText(() -> new class_2588("projectelo.button.accept_all_requests", joinRequestWidget.method_25396().size())).setOnPress(button -> PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
            // Both top buttons are switched off before acceptAll() runs, and the shared cooldown
            // then blocks both from coming back for 60 ticks.
            button.field_22763 = false;
            this.requestModeToggleButton.field_22763 = false;
            joinRequestWidget.acceptAll();
            this.lastToggleRequestMode = 60;
        }));
        this.pagination.addElement(PrivateRoomScreen.JOIN_REQUESTS, this.requestAcceptAllButton);

        this.pagination.setPreRenderPage(PrivateRoomScreen.JOIN_REQUESTS, (matrices, mouseX, mouseY, delta) -> {
            // Frames the list area from y 50 down to listBottom, just outside the list's own top
            // edge at 52.
            FlatCardStyle.renderFrame(matrices, listX, 50, 304, listBottom - 50, false);
            PelbeBexClient.getOnlineMatch().ifPresent(match -> {
                // Add pending players that are not listed yet
                pending:
                for (OnlinePlayer pendingPlayer : match.getPendingPlayers()) {
                    for (MatchJoinRequestListWidget.Entry child : joinRequestWidget.method_25396()) {
                        if (child.onlinePlayer.equals(pendingPlayer)) {
                            continue pending;
                        }
                    }
                    // onReceivedRequest queues the addition on the client thread, so the entry
                    // appears on a later frame rather than immediately.
                    joinRequestWidget.onReceivedRequest(pendingPlayer);
                }
            });
        });
        this.pagination.setRenderPage(PrivateRoomScreen.JOIN_REQUESTS, (matrices, mouseX, mouseY, delta) -> {
            this.screen.drawCenteredTextWithShadow(matrices, this.textRenderer, new class_2588("projectelo.title.pending_join_requests"), this.width / 2, 12, 0xFFFFFF);
            // Without join-request permission a red notice about the required tier is drawn 34
            // pixels below the toggle's top edge; with the toggle at y 26, that is y 60.
            if (!PelbeBexClient.getOnlineMatch().map(match -> match.checkPermission(PlayerPermission::isJoinRequest, false)).orElse(false)) {
                this.screen.drawCenteredTextWithShadow(matrices, this.textRenderer, new class_2588("projectelo.text.available_tier", "Diamond Pickaxe").method_27692(class_124.field_1061), this.width / 2, this.requestModeToggleButton.field_22761 + 34, 0xFFFFFF);
            }
        });
    }
}
