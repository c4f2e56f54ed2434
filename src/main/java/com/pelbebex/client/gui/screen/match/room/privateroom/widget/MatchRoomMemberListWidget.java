/*
 * Builds the member list for a match room and gives each member row its actions: kick or ban in
 * private matches, mute or unmute otherwise, and promotion to or demotion from co-host.
 * updatePlayerList sorts the players and rebuilds one RoomMemberEntry per player. Each entry
 * creates its buttons once, hidden and at 0,0. Every frame, renderWidget then works out where the
 * buttons go, whether they show, and which icons and tooltips to draw for the current viewer.
 * Button presses emit socket events carrying the member's UUID.
 */
package com.pelbebex.client.gui.screen.match.room.privateroom.widget;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.match.room.widget.FlatButtonStyle;
import com.pelbebex.client.gui.screen.match.room.widget.FlatButtonWidget;
import com.pelbebex.client.gui.screen.match.room.widget.FlatMemberListWidget;
import com.pelbebex.client.gui.widget.AbstractMatchMemberListWidget;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.interaction.PlayerMuteManager;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.TextureUtils;
import com.pelbebex.client.utils.UUIDUtils;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

public class MatchRoomMemberListWidget extends FlatMemberListWidget<MatchRoomMemberListWidget.RoomMemberEntry> {

    public MatchRoomMemberListWidget(class_310 minecraftClient, RankedScreen currentScreen, OnlineMatch onlineMatch) {
        super(minecraftClient, currentScreen, onlineMatch);
    }

    @Override
    public void updatePlayerList(List<OnlinePlayer> playerList) {
        // The value is taken before the superclass update and handed to method_25307 once
        // method_25314 has the new entries.
        double scrolls = method_25341();

        super.updatePlayerList(playerList);

        CopyOnWriteArrayList<RoomMemberEntry> newEntries = new CopyOnWriteArrayList<>();
        // This is computed once per update, so a change in ready state reorders the list only on
        // the next call.
        boolean readyToggle = getOnlineMatch().canManage() && getOnlineMatch().getOption().getFlag().isEnableFlag(MatchFlag.Type.READY_TOGGLE);
        // Each rule in the chain puts true before false and applies only on a tie in the rules
        // before it: host, then co-hosts, then spectators, then the local player, then players who
        // are not yet ready when ready toggling is on. Players still tied keep their order from
        // playerList, because sortedCopy is a stable sort.
        Ordering<OnlinePlayer> ordering = Ordering.from((p1, p2) -> ComparisonChain.start()
                .compareTrueFirst(getOnlineMatch().isHost(p1), getOnlineMatch().isHost(p2))
                .compareTrueFirst(getOnlineMatch().isCoHost(p1), getOnlineMatch().isCoHost(p2))
                .compareTrueFirst(p1.isSpectator(), p2.isSpectator())
                .compareTrueFirst(p1.isMe(), p2.isMe())
                .compareTrueFirst(readyToggle && !getOnlineMatch().hasPlayerReady(p1), readyToggle && !getOnlineMatch().hasPlayerReady(p2))
                .result());

        for (OnlinePlayer player : ordering.sortedCopy(Lists.newCopyOnWriteArrayList(playerList))) {
            newEntries.add(new RoomMemberEntry(this, player, getOnlineMatch(), isCompact()));
        }

        this.method_25314(newEntries);
        this.method_25307(scrolls);
    }

    public static class RoomMemberEntry extends AbstractMatchMemberListWidget.MemberEntry<RoomMemberEntry> {

        private final FlatButtonWidget activeButton;
        private final FlatButtonWidget promoteButton;
        private final FlatButtonWidget demoteButton;
        private final FlatButtonStyle rowStyle;

        public RoomMemberEntry(MatchRoomMemberListWidget list, OnlinePlayer onlinePlayer, OnlineMatch onlineMatch, boolean compact) {
            super(list.getScreen(), onlinePlayer, onlineMatch, compact);
            // The kind of match is fixed when the entry is built, so activeButton is a kick button
            // or a mute toggle for the whole life of the entry.
            if (this.onlineMatch.getType() == MatchType.PRIVATE) {
                // kick button; holding shift bans instead
                this.activeButton = new FlatButtonWidget(0, 0, cv(16, 20), cv(16, 20))
                        .setOnPress(button -> {
                            // The emit sends the result of class_437.method_25442 along with the
                            // UUID. The button's field_22763 is cleared after every press, even
                            // when canManage is false.
                            if (this.onlineMatch.canManage()) {
                                SocketInstance.getInstance().emit("p$kick", UUIDUtils.toString(this.onlinePlayer.getUUID()), class_437.method_25442());
                            }
                            button.field_22763 = false;
                        });
            } else {
                this.activeButton = new FlatButtonWidget(0, 0, 40, cv(16, 20))
                        .setOnPress(button -> {
                            // isMuted holds the state from before the toggle, so after unmuting
                            // the label becomes the "mute" key. That matches the start, where an
                            // unmuted player also gets "mute".
                            boolean isMuted = PlayerMuteManager.isMutedPlayer(this.onlinePlayer.getUUID());
                            if (isMuted) {
                                PlayerMuteManager.removePlayer(this.onlinePlayer.getUUID());
                            } else {
                                PlayerMuteManager.addPlayer(this.onlinePlayer.getUUID());
                            }
                            button.method_25355(new class_2588("projectelo.button." + (isMuted ? "mute" : "unmute")));
                        });
                this.activeButton.method_25355(new class_2588("projectelo.button." + (!PlayerMuteManager.isMutedPlayer(this.onlinePlayer.getUUID()) ? "mute" : "unmute")));
            }
            // Every button starts hidden. renderWidget sets field_22764 on every frame, so the
            // values set here last only until the first render.
            this.activeButton.field_22764 = false;
            this.promoteButton = new FlatButtonWidget(0, 0, 20, cv(16, 20))
                    .setOnPress(button -> SocketInstance.getInstance().emit("p$promote", UUIDUtils.toString(this.onlinePlayer.getUUID())))
                    .setOnMouseHover((button, matrices, mouseX, mouseY, screenMouseX, screenMouseY) -> screen.addOverlay(new TooltipOverlay.Builder()
                            .setText(new class_2588("projectelo.text.promote_cohost"))
                            .build(screen)));
            this.promoteButton.field_22764 = false;
            this.demoteButton = new FlatButtonWidget(0, 0, 20, cv(16, 20))
                    .setOnPress(button -> SocketInstance.getInstance().emit("p$demote", UUIDUtils.toString(this.onlinePlayer.getUUID())))
                    .setOnMouseHover((button, matrices, mouseX, mouseY, screenMouseX, screenMouseY) -> screen.addOverlay(new TooltipOverlay.Builder()
                            .setText(new class_2588("projectelo.text.demote_cohost"))
                            .build(screen)));
            this.demoteButton.field_22764 = false;
            // Adding the buttons as children is what lets them take presses; their positions are
            // placed later, in renderWidget.
            this.addChild(this.activeButton);
            this.addChild(this.promoteButton);
            this.addChild(this.demoteButton);
            this.rowStyle = new FlatButtonStyle();
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX,
                                 int mouseY, boolean hovered, float delta) {
            this.rowStyle.renderRowHighlight(matrices, index, x, y, entryWidth, entryHeight, hovered);
            super.method_25343(matrices, index, y, x, entryWidth, entryHeight, mouseX, mouseY, hovered, delta);
        }

        @Override
        public void renderWidget(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight,
                                 int mouseX, int mouseY, boolean hovered, float delta, int adjust) {

            // The button is set flush with the right edge of the row and centred in height; with
            // entryHeight 24 and a button height of 16 it sits 4 pixels below y.
            this.activeButton.field_22760 = x + entryWidth - activeButton.method_25368();
            this.activeButton.field_22761 = y + (entryHeight - this.activeButton.method_25364()) / 2;
            // The button shows only for another member who can be interacted with. It shows in any
            // non-private match; in a private match it shows if the viewer is host, or if the
            // viewer can manage and the target cannot. The last case keeps managers who are not
            // hosts from acting on one another.
            this.activeButton.field_22764 = !this.onlinePlayer.isMe() && this.onlinePlayer.isInteractable()
                    && (this.onlineMatch.getType() != MatchType.PRIVATE || (this.onlineMatch.isHost() || (!this.onlineMatch.canManage(this.onlinePlayer) && this.onlineMatch.canManage())));

            if (this.onlineMatch.getType() == MatchType.PRIVATE) {
                boolean ban = class_437.method_25442();
                // The text label is cleared on every frame so that only the 8x8 icon shows. The
                // icon comes from the 128x128 texture at u 64 while shift is held and at u 72
                // otherwise, so it changes with the modifier key.
                this.activeButton.method_25355(class_2585.field_24366);
                if (this.activeButton.field_22764) {
                    this.screen.getClient().method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);
                    class_332.method_25293(matrices,
                            this.activeButton.field_22760 + (this.activeButton.method_25368() - 8) / 2,
                            this.activeButton.field_22761 + (this.activeButton.method_25364() - 8) / 2,
                            8,
                            8,
                            ban ? 64.0F : 72.0F,
                            0.0F,
                            8,
                            8,
                            128,
                            128);
                }
                // The ternary binds as ban ? ban text : kick text plus a newline and the
                // hold-shift hint, so the hint appears only on the kick tooltip.
                if (this.activeButton.method_25405(mouseX, mouseY)) {
                    class_5250 tooltip = ban ? new class_2588("projectelo.button.ban").method_27692(class_124.field_1061) : new class_2588("projectelo.button.kick")
                            .method_27693("\n")
                            .method_10852(new class_2588("projectelo.text.hold_shift_to_ban").method_27692(class_124.field_1080));
                    this.screen.addOverlay(new TooltipOverlay.Builder()
                            .setText(tooltip)
                            .build(this.screen));
                }

            }

            // Promote and demote share one slot, 4 pixels left of activeButton; with activeButton
            // at x 200 and a promote width of 20, both sit at 176.
            this.promoteButton.field_22760 = demoteButton.field_22760 = this.activeButton.field_22760 - 4 - this.promoteButton.method_25368();
            this.promoteButton.field_22761 = demoteButton.field_22761 = this.activeButton.field_22761;

            // Both buttons are reset to hidden and inactive on every frame, and are turned back on
            // only when the checks below pass.
            this.demoteButton.field_22763 = this.promoteButton.field_22763 = this.promoteButton.field_22764 = demoteButton.field_22764 = false;
            // Only the host gets these controls, and never on their own row or for a member who
            // can't be interacted with.
            if (!this.onlinePlayer.isMe() && this.onlinePlayer.isInteractable() && this.onlineMatch.isHost()) {
                // Exactly one of the two is shown, since a target is either a co-host or not.
                // Promote also needs fewer than 5 co-hosts, so it disappears once the list holds
                // 5.
                this.demoteButton.field_22763 = this.demoteButton.field_22764 = this.onlineMatch.isCoHost(this.onlinePlayer);
                this.promoteButton.field_22763 = this.promoteButton.field_22764 = !this.onlineMatch.isCoHost(this.onlinePlayer)
                        && onlineMatch.getCoHostList().size() < 5;

                // The texture is bound before checking visibility, so it is bound even on frames
                // where no icon is drawn.
                this.screen.getClient().method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);
                if (this.promoteButton.field_22764 || this.demoteButton.field_22764) {
                    // Both buttons draw the 16x8 icon from u 16, v 52 at their shared position. A
                    // co-host's row then gets a second 16x16 icon from u 32, v 48 on top, which
                    // tells demote apart from promote.
                    class_332.method_25293(matrices,
                            this.promoteButton.field_22760 + 2,
                            this.promoteButton.field_22761 + cv(0, 2) + 4,
                            16,
                            8,
                            16.0F,
                            52.0F,
                            16,
                            8,
                            128,
                            128);
                    if (this.demoteButton.field_22764) {
                        class_332.method_25293(matrices,
                                this.promoteButton.field_22760,
                                this.promoteButton.field_22761 + cv(0, 2),
                                16,
                                16,
                                32.0F,
                                48.0F,
                                16,
                                16,
                                128,
                                128);
                    }
                }
            }
        }

        @Override
        public int renderBottomText(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight,
                                    int mouseX, int mouseY, boolean hovered, float delta) {
            // Managers see a "ready!" tag in field_1054 for ready players in place of the default
            // bottom text. The method returns the tag's drawn width, which is what the superclass
            // call otherwise supplies.
            if (this.onlineMatch.canManage() && this.onlineMatch.hasPlayerReady(this.onlinePlayer)) {
                class_2561 text = new class_2588("projectelo.button.ready").method_27693("!").method_27692(class_124.field_1054);
                class_310.method_1551().field_1772.method_27517(matrices, text, x, y, 0xFFFFFF);
                return class_310.method_1551().field_1772.method_27525(text);
            }
            return super.renderBottomText(matrices, index, y, x, entryWidth, entryHeight, mouseX, mouseY, hovered, delta);
        }
    }

}
