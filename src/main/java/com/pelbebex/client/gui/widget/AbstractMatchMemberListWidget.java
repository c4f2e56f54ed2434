/*
 * Renders the member rows of a match lobby as a scrolling list of entries: each row shows a player
 * head, host or co-host badges, a colored nickname, bottom text that shows Elo by default,
 * attached child widgets and a blinking marker on the local player's own row. updatePlayerList
 * picks a compact or normal layout from the player count and sets the row height to match. Each
 * MemberEntry reads its isCompact flag through cv() to choose every offset and size. Subclasses
 * supply the entry type and draw extra content via renderWidget, placed after the bottom text.
 */
package com.pelbebex.client.gui.widget;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.text.RoleText;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.utils.RenderUtils;
import com.pelbebex.client.utils.TextureUtils;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;

import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4265;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractMatchMemberListWidget<T extends AbstractMatchMemberListWidget.MemberEntry<T>> extends class_4265<T> implements RankedEntryListWidget {

    /**
     * Sprite sheet of two 8x8 frames stacked vertically (8 wide, 16 tall), used only for the local
     * player's blinking marker.
     */
    private static final class_2960 TRIAL_ICON = new class_2960("realms", "textures/gui/realms/trial_icon.png");
    private final OnlineMatch onlineMatch;
    private final RankedScreen screen;
    private boolean compact = false;

    /**
     * The trailing 34 matches the non-compact row height that updatePlayerList also assigns.
     */
    public AbstractMatchMemberListWidget(class_310 minecraftClient, RankedScreen currentScreen, OnlineMatch onlineMatch) {
        super(minecraftClient, currentScreen.field_22789, currentScreen.field_22790, 50, currentScreen.field_22790 - 60, 34);
        this.onlineMatch = onlineMatch;
        this.screen = currentScreen;
    }

    /**
     * Prefers the match given at construction and falls back to the client's current match, so the
     * result can be null when neither exists.
     */
    public OnlineMatch getOnlineMatch() {
        return this.onlineMatch != null ? this.onlineMatch : PelbeBexClient.getOnlineMatch().orElse(null);
    }

    public void updatePlayerList(List<OnlinePlayer> playerList) {
        boolean prevCompact = this.compact;
        // Compact when there are more than 4 players, or more than 1 in a development environment;
        // for example, 5 players give compact rows of height 20, while 3 keep height 34.
        this.compact = playerList.size() > (FabricLoader.getInstance().isDevelopmentEnvironment() ? 1 : 4);
        if (prevCompact != this.compact)
            this.method_25307(0);
        this.field_22741 = this.compact ? 20 : 34;
    }

    public boolean isCompact() {
        return this.compact;
    }

    public int getEntryCount() {
        return method_25396().size();
    }

    @Override
    public RankedScreen getScreen() {
        return this.screen;
    }

    @Nullable
    @Override
    public class_364 method_25399() {
        return super.method_25336();
    }

    /**
     * One list row; its children list is owned by the entry, accepts duplicates and is drawn every
     * frame after the bottom text.
     */
    public static abstract class MemberEntry<E extends class_4265.class_4266<E>> extends class_4265.class_4266<E> {
        private final List<class_339> children = Lists.newArrayList();
        public final RankedScreen screen;
        public final OnlinePlayer onlinePlayer;
        public final OnlineMatch onlineMatch;
        public final boolean isCompact;

        public MemberEntry(RankedScreen screen, OnlinePlayer onlinePlayer, OnlineMatch onlineMatch, boolean isCompact) {
            this.screen = screen;
            this.onlinePlayer = onlinePlayer;
            this.onlineMatch = onlineMatch;
            this.isCompact = isCompact;
        }

        public void addChild(class_339 buttonWidget) {
            this.children.add(buttonWidget);
        }

        @Override
        public List<? extends class_364> method_25396() {
            return this.children;
        }

        /**
         * Chooses the layout value for this entry, e.g. cv(16, 32) gives a 16 px head when compact
         * and 32 px otherwise.
         */
        public <T> T cv(T compactValue, T normalValue) {
            return this.isCompact ? compactValue : normalValue;
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            RenderUtils.renderPlayerHead(this.onlinePlayer.getDisplayUUID(), matrices, x + this.cv(12, 0), y + this.cv(1, 0), this.cv(16, 32), this.cv(16, 32));
            int adjust = 0;

            if (this.onlineMatch != null && this.onlineMatch.isHost(this.onlinePlayer)) {
                this.screen.getClient().method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);
                int iconX = x + this.cv(32, 40);
                int iconY = y + this.cv(1, 6);
                // Both badges read 16x8 regions of a 128x128 sheet at v=52, with u=0 for host and
                // u=16 for co-host, drawn 4 px left of iconX.
                class_332.method_25293(matrices, iconX - 4, iconY, 16, 8, 0, 52, 16, 8, 128, 128);
                // The hover box is only the 8x8 square starting at iconX, not the full 16 px
                // badge.
                if (mouseX >= iconX && mouseX < iconX + 8 && mouseY >= iconY && mouseY < iconY + 8) {
                    this.screen.addOverlay(new TooltipOverlay.Builder().setText(class_2561.method_30163("Host")).build(this.screen));
                }
                // Each badge pushes the nickname 12 px right; a player who is both host and
                // co-host gets 24 px, while both badges draw at the same spot.
                adjust += 12;
            }

            if (this.onlineMatch != null && this.onlineMatch.isCoHost(this.onlinePlayer)) {
                this.screen.getClient().method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);
                int iconX = x + this.cv(32, 40);
                int iconY = y + this.cv(1, 6);
                class_332.method_25293(matrices, iconX - 4, iconY, 16, 8, 16, 52, 16, 8, 128, 128);
                if (mouseX >= iconX && mouseX < iconX + 8 && mouseY >= iconY && mouseY < iconY + 8) {
                    this.screen.addOverlay(new TooltipOverlay.Builder().setText(class_2561.method_30163("Co-Host")).build(this.screen));
                }
                adjust += 12;
            }

            boolean privateRoom = this.onlineMatch != null && this.onlineMatch.getType() == MatchType.PRIVATE;
            // Private rooms use the role color with alpha forced to fully opaque; every other case
            // draws opaque white.
            int nameColor = privateRoom ? 0xFF000000 | RoleText.nameColor(this.onlineMatch, this.onlinePlayer).method_532() : 0xFFFFFFFF;

            BasePlayer.renderNickname(matrices, x + this.cv(32, 40) + adjust, y + this.cv(1, 6), this.onlinePlayer, nameColor, this.screen, mouseX, mouseY, !privateRoom);
            int bottomTextWidth = this.renderBottomText(matrices, index, y + this.cv(10, 17), x + this.cv(32, 40), entryWidth, entryHeight, mouseX, mouseY, hovered, tickDelta);
            this.children.forEach(child -> child.method_25394(matrices, mouseX, mouseY, tickDelta));

            // From here adjust no longer holds the badge shift; it becomes the bottom-text width
            // plus a 4 px gap, so renderWidget can start after that text.
            adjust = bottomTextWidth + 4;
            this.renderWidget(matrices, index, y, x, entryWidth, entryHeight, mouseX, mouseY, hovered, tickDelta, adjust);

            // Drawn last so the marker sits on top of the head at the row's left edge.
            if (this.onlinePlayer.isMe()) {
                this.screen.getClient().method_1531().method_22813(TRIAL_ICON);
                // blinking marker: switch texture half every 800 ms
                int iconV = (class_156.method_658() / 800L & 1L) == 1L ? 8 : 0;
                class_332.method_25293(matrices, x + 1, y + this.cv(5, 1), 8, 8, 0, iconV, 8, 8, 8, 16);
            }
        }

        /**
         * Must return the drawn width, because render uses it to offset renderWidget; subclasses
         * overriding this keep that contract.
         */
        public int renderBottomText(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            return BasePlayer.renderEloText(matrices, x, y, this.onlinePlayer.getEloRate(), this.onlinePlayer.getEloRank(), false, this.onlinePlayer.isEloHidden());
        }

        /**
         * Receives the width of the bottom text plus 4 in adjust, measured from the text's x
         * position.
         */
        public abstract void renderWidget(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta, int adjust);
    }
}
