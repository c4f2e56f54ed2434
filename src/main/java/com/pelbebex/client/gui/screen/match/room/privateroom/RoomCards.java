/*
 * Sorts a match's players into three member-list widgets, sizes and places those lists from the
 * screen width and the entry counts, and draws the card frames, titles and a Match Information
 * card. The calls must run in order: updateLists fills the lists, updateLayout reads their entry
 * counts and stores the geometry in fields, and renderFrames and renderTitles only read those
 * fields. updateLayout skips all work when a packed key of its inputs is unchanged. The info
 * card's rows are rebuilt on every frame by the same builder that sizes the card, so the drawn
 * rows always fit the frame height.
 */
package com.pelbebex.client.gui.screen.match.room.privateroom;

import com.google.common.collect.Lists;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.match.room.settings.SeedTypeOrder;
import com.pelbebex.client.gui.screen.match.room.widget.FlatCardStyle;
import com.pelbebex.client.gui.widget.AbstractMatchMemberListWidget;
import com.pelbebex.client.info.match.BastionSeedType;
import com.pelbebex.client.info.match.OverworldSeedType;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.utils.TextureUtils;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_5250;
import net.minecraft.class_5348;

/** The private-room cards: Co-Hosts, Players, Spectators and Match Information, plus their titles.
 * Owns the member lists and lays out their bounds. {@link #updateLayout} only re-bounds the lists
 * when the card geometry changed. */
public class RoomCards extends class_332 {
    /**
     * Shared top edge of the Match Information card and of the topmost right-hand card (Co-Hosts,
     * or Players when there are no co-hosts).
     */
    private static final int CARD_TOP = 28;
    private static final int CARD_GAP = 6;
    private static final int SEED_ICON_SIZE = 12;
    /**
     * Fits the seed block: label at +2, overworld icons at +12 to +24, divider at +26, bastion
     * icons at +29 to +41, so 42 leaves one spare pixel.
     */
    private static final int SEED_BLOCK_HEIGHT = 42;

    private final RankedScreen screen;
    private final class_327 textRenderer;
    private final AbstractMatchMemberListWidget<?> hostList;
    private final AbstractMatchMemberListWidget<?> playerList;
    private final AbstractMatchMemberListWidget<?> spectatorList;
    /**
     * Shared bottom edge of the Players and Spectators cards, fixed when the object is built.
     */
    private final int cardBottom;

    /* geometry of the last laid-out board (for the per-frame frame render) */
    private int rightX, rightWidth, hostsBottom, spectatorsWidth, leftWidth, infoBottom;
    /**
     * Starts at -1, which none of the small non-negative keys built in updateLayout match, so the
     * first call always lays out.
     */
    private int layoutKey = -1;

    public RoomCards(RankedScreen screen, AbstractMatchMemberListWidget<?> hostList,
                     AbstractMatchMemberListWidget<?> playerList, AbstractMatchMemberListWidget<?> spectatorList, int cardBottom) {
        this.screen = screen;
        this.textRenderer = screen.getClient().field_1772;
        this.hostList = hostList;
        this.playerList = playerList;
        this.spectatorList = spectatorList;
        this.cardBottom = cardBottom;
    }

    /** Routes the players between the Co-Hosts, Players and Spectators cards. Co-hosts are split
     * out only when both managers and non-managers are playing. */
    public void updateLists(OnlineMatch match) {
        List<OnlinePlayer> allPlayers = match.getPlayers();
        // A manager counts only while playing; spectating managers fall through to the Spectators
        // card like anyone else.
        boolean hasAdmin = allPlayers.stream().anyMatch(p -> !p.isSpectator() && match.canManage(p));
        boolean hasMember = allPlayers.stream().anyMatch(p -> !p.isSpectator() && !match.canManage(p));
        // Example: if every playing member can manage, hasMember is false, so nobody is split out,
        // everyone lands on the Players card and the Co-Hosts list stays empty.
        boolean splitHosts = hasAdmin && hasMember;
        // When splitHosts is false this filter rejects everyone, so the host list gets an empty
        // list and its card is hidden by the zero count.
        hostList.updatePlayerList(allPlayers.stream().filter(p -> splitHosts && !p.isSpectator() && match.canManage(p)).collect(Collectors.toList()));
        playerList.updatePlayerList(allPlayers.stream().filter(p -> !p.isSpectator() && (!splitHosts || !match.canManage(p))).collect(Collectors.toList()));
        // Spectators go here whatever their management rights, so each player appears in exactly
        // one list.
        spectatorList.updatePlayerList(allPlayers.stream().filter(OnlinePlayer::isSpectator).collect(Collectors.toList()));
    }

    /** Total number of players shown across the member cards. */
    public int getListedCount() {
        return hostList.getEntryCount() + playerList.getEntryCount() + spectatorList.getEntryCount();
    }

    /** Width of the left column (Match Information and Spectators cards). */
    public static int leftWidthFor(int screenWidth) {
        // Clamps a third of the usable width to 140..200. Example: width 480 gives 450/3 = 150;
        // width 300 gives 90, raised to 140; width 900 gives 290, cut to 200.
        return Math.max(140, Math.min(200, (screenWidth - 30) / 3));
    }

    public void updateLayout(OnlineMatch match) {
        boolean hasSpectators = spectatorList.getEntryCount() > 0;
        int hostCount = hostList.getEntryCount();
        // The host list's compact setting picks the row height used to size the Co-Hosts card.
        int rowHeight = hostList.isCompact() ? 20 : 34;

        /* Re-bound the lists only when the card geometry changed. */
        int infoHeight = infoCardHeight(buildInfoRows(match));
        // Packs the inputs that change geometry: bit 0 for spectators, the host count from bit 1,
        // the row height from bit 8, the info height from bit 16. Example: spectators, 2 hosts,
        // rows of 20, info height 87 gives 1 | 4 | 5120 | 5701632 = 5706757.
        int key = (hasSpectators ? 1 : 0) | (hostCount << 1) | (rowHeight << 8) | (infoHeight << 16);
        if (key == layoutKey) return;
        layoutKey = key;

        int w = screen.field_22789;
        leftWidth = leftWidthFor(w);
        // The info card ends here, and the Spectators card starts CARD_GAP below it.
        infoBottom = CARD_TOP + infoHeight;
        /* no spectators → no Spectators card */
        spectatorsWidth = hasSpectators ? leftWidth : 0;
        // A 10 px margin, the left column, then a 10 px gap; rightWidth keeps a 10 px right
        // margin. Example: width 480 gives rightX 170 and rightWidth 300.
        rightX = 10 + leftWidth + 10;
        rightWidth = w - 10 - rightX;
        // Lists start 16 px under their card's top to leave room for the title; listTopOffset
        // applies the same 16 px to cards placed below another card.
        int listTop = CARD_TOP + 16, listTopOffset = 14 + 2;
        /* Co-Hosts card — only when there are co-hosts to list. Capped at the middle of the panel
           so a long co-host list does not push the Players card off-screen. */
        hostsBottom = hostCount == 0 ? 22
            : Math.min(listTop + hostCount * rowHeight + 4, (CARD_TOP + cardBottom) / 2);
        // Zero width hides the empty host list; the max keeps the list bottom from going above its
        // top when the card is capped low.
        placeList(hostList, rightX, hostCount == 0 ? 0 : rightWidth, listTop, Math.max(listTop, hostsBottom - 2));
        /* Players card fills the rest */
        placeList(playerList, rightX, rightWidth, hostsBottom + CARD_GAP + listTopOffset, cardBottom - 2);
        /* Spectators card — left column under the match info */
        placeList(spectatorList, 10, spectatorsWidth, infoBottom + CARD_GAP + listTopOffset, cardBottom - 2);
    }

    private void placeList(AbstractMatchMemberListWidget<?> list, int x, int width, int top, int bottom) {
        list.method_25323(width, screen.field_22790, top, bottom);
        list.method_25333(x);
    }

    /** Frames for all the cards. The Players card frame always draws, even with an empty list. */
    public void renderFrames(class_4587 matrices) {
        // All four frames use the geometry stored by the last updateLayout, so it must have run at
        // least once.
        if (hostList.getEntryCount() > 0) FlatCardStyle.renderFrame(matrices, rightX, CARD_TOP, rightWidth, hostsBottom - CARD_TOP, true);
        // Fills from just below the Co-Hosts card, or from CARD_TOP when there are none, down to
        // cardBottom.
        FlatCardStyle.renderFrame(matrices, rightX, hostsBottom + CARD_GAP, rightWidth, cardBottom - hostsBottom - CARD_GAP, true);
        FlatCardStyle.renderFrame(matrices, 10, CARD_TOP, leftWidth, infoBottom - CARD_TOP, true);
        if (spectatorsWidth > 0) FlatCardStyle.renderFrame(matrices, 10, infoBottom + CARD_GAP, spectatorsWidth, cardBottom - infoBottom - CARD_GAP, true);
    }

    /** The card titles, along with the Match Information card contents. */
    public void renderTitles(class_4587 matrices, OnlineMatch match, String countText, int mouseX, int mouseY) {
        // The info card is drawn first, inside the frame from renderFrames, with its rows rebuilt
        // from the current match.
        renderInfoCard(matrices, match, mouseX, mouseY);
        if (hostList.getEntryCount() > 0) renderHostsTitle(matrices, match);
        drawCardTitle(matrices, new class_2588("projectelo.text.match.match_players"), countText,
            rightX + 6, hostsBottom + CARD_GAP, rightWidth - 12);
        if (spectatorsWidth > 0) {
            /* scaled item icon ahead of the Spectators title */
            RenderSystem.pushMatrix();
            // x 14 is the column's 10 px margin plus 4; at 0.75 scale the 16 px item icon takes 12
            // px, and the title starts at x 30 after it.
            RenderSystem.translatef(14.0F, infoBottom + CARD_GAP + 1, 0F);
            RenderSystem.scalef(0.75F, 0.75F, 1F);
            screen.getClient().method_1480().method_27953(new class_1799(class_1802.field_8449), 0, 0);
            RenderSystem.popMatrix();
            // Fit width spectatorsWidth - 26 keeps the title 6 px inside the card's right edge,
            // since it starts 20 px into the card.
            drawCardTitle(matrices, new class_2588("projectelo.text.spectators"), spectatorList.getEntryCount() + "",
                30, infoBottom + CARD_GAP, spectatorsWidth - 26);
        }
    }

    /** Host icon + "Host" label, a gap, then the co-host icon, "Co-Hosts" and their count. */
    private void renderHostsTitle(class_4587 matrices, OnlineMatch match) {
        int x = rightX + 4, y = CARD_TOP + 4, iconY = y - 1;
        // Starts at the full Co-Hosts entry count and drops by one once the host label is drawn,
        // so the host isn't counted twice.
        int management = hostList.getEntryCount();
        OnlinePlayer host = match.getHost();
        if (host != null && !host.isSpectator()) {
            class_2561 hostLabel = new class_2585("Host");
            screen.getClient().method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);
            // Draws a 16×8 icon from 0,52 of the 128×128 GUI texture; the co-host icon sits beside
            // it at 16,52.
            method_25293(matrices, x, iconY, 16, 8, 0, 52, 16, 8, 128, 128);
            method_27535(matrices, textRenderer, hostLabel, x + 16, y, 0xFFFFFF);
            // If the host was the only listed manager, the Co-Hosts part of the title is skipped
            // entirely.
            if (--management <= 0) return;
            // Moves past the icon, the label width and an 8 px gap.
            x += 16 + textRenderer.method_27525(hostLabel) + 8;
        }
        /* co-host icon ahead of the section title */
        screen.getClient().method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);
        method_25293(matrices, x, iconY, 16, 8, 16, 52, 16, 8, 128, 128);
        x += 16;
        // The title is trimmed to end 6 px inside the card's right edge.
        drawCardTitle(matrices, new class_2585("Co-Hosts"), String.valueOf(management),
            x, CARD_TOP, (rightX + rightWidth - 6) - x);
    }

    /** "NAME <count>" in one label→count hierarchy, the count grey, trimmed to the fit width. */
    private void drawCardTitle(class_4587 matrices, class_5250 name, String count, int x, int y, int fitWidth) {
        // Two spaces separate the name from the count, and the grey formatting covers only the
        // appended count.
        class_2561 title = name.method_10852(new class_2585("  " + count).method_27692(class_124.field_1080));
        // The trimmed title is drawn 4 px below the given y, which is the card's top edge.
        method_27535(matrices, textRenderer, textRenderer.method_1714(title, fitWidth), x, y + 4, 0xFFFFFF);
    }

    /* ---- Match Information card ---- */

    private static final class InfoRow {
        /**
         * For seed-icon rows the value is never drawn; the flag alone selects the taller icon
         * block.
         */
        private final class_2561 label, value;
        private final boolean seedIcons;
        private InfoRow(class_2561 label, class_2561 value, boolean seedIcons) {
            this.label = label; this.value = value; this.seedIcons = seedIcons;
        }
    }

    /** Rows of the Match Information card, in display order. */
    private List<InfoRow> buildInfoRows(OnlineMatch match) {
        // infoCardHeight and renderInfoCard both call this, so a row added here grows the card and
        // is drawn with no further change. The completions value is capped at the number of
        // non-spectators, so 3 wanted with 2 players shows 2.
        List<InfoRow> rows = Lists.newArrayList();
        rows.add(new InfoRow(new class_2588("projectelo.button.category"), match.getOption().getCategory().getText(), false));
        rows.add(new InfoRow(new class_2588("projectelo.button.gameMode"), new class_2588("projectelo.text.gamemode." + match.getOption().getGameMode().getType()), false));
        /* one row: the time limit, then "+" and the time-attack time when set */
        int limit = match.getOption().getTimeLimit();
        int timer = match.getOption().getTimeAttack();
        // Example: limit 600 and attack time 30 show "10:00+00:30"; attack time 90 alone shows
        // "+01:30".
        if (limit > 0 || timer > 0)
            rows.add(new InfoRow(new class_2588("projectelo.text.match_time_limit"), new class_2585((limit > 0 ? formatClock(limit) : "") + (timer > 0 ? "+" + formatClock(timer) : "")), false));
        /* the completion goal, capped at the number of non-spectator players */
        if (match.getOption().getCompletions() > 0)
            rows.add(new InfoRow(new class_2588("projectelo.text.completions"),
                new class_2585(String.valueOf(Math.min(match.getOption().getCompletions(), match.getPlayersExcludeSpectator().size()))), false));
        // A set seed shows a plain text row; otherwise the seed-type block is added with a
        // placeholder value that is never read.
        if (match.getOption().isSetSeed()) rows.add(new InfoRow(new class_2588("projectelo.text.match.seed"), new class_2588("projectelo.text.set_seed"), false));
        else rows.add(new InfoRow(new class_2588("projectelo.text.seed_type"), class_2585.field_24366, true));
        // The bot row needs both the option enabled and a level set, since the level's text is
        // read here.
        if (match.getOption().isAvailableFakePlayer() && match.getOption().getFakePlayerLevel() != null)
            rows.add(new InfoRow(new class_2588("projectelo.button.bot"), match.getOption().getFakePlayerLevel().getText(), false));
        return rows;
    }

    /** Zero-padded {@code MM:SS} clock for the time row. */
    private static String formatClock(int totalSeconds) {
        // Example: 125 seconds gives "02:05"; %02d is only a minimum width, so 6000 seconds gives
        // "100:00".
        return String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    private int infoCardHeight(List<InfoRow> rows) {
        // 18 px for the title, 12 px per text row or SEED_BLOCK_HEIGHT for the seed block, plus 3
        // px of bottom padding. Example: two text rows and the seed block give 18 + 24 + 42 + 3 =
        // 87.
        int height = 18;
        for (InfoRow row : rows) height += row.seedIcons ? SEED_BLOCK_HEIGHT : 12;
        return height + 3;
    }

    private void renderInfoCard(class_4587 matrices, OnlineMatch match, int mouseX, int mouseY) {
        int x = 10, w = leftWidth;
        method_27535(matrices, textRenderer, new class_2588("projectelo.text.match_info"), x + 6, CARD_TOP + 4, 0xFFFFFF);
        // Rows begin 18 px below the top, matching the 18 that infoCardHeight starts from.
        int y = CARD_TOP + 18;
        for (InfoRow row : buildInfoRows(match)) {
            int h = row.seedIcons ? SEED_BLOCK_HEIGHT : 12;
            int textY = y + (h - 8) / 2;   // vertically centers the label-value row
            if (row.seedIcons) {
                // The seed block is centred on the column's midline instead of being split into
                // label and value.
                int cx = x + w / 2;
                method_27534(matrices, textRenderer, row.label, cx, y + 2, 0xFFAAAAAA);
                int iconY = y + 12;
                // When the match hides overworld types, "???" is drawn in place of the icons.
                if (!match.getOption().getFlag().isEnableFlag(MatchFlag.Type.SHOW_OVERWORLD_ICON)) {
                    method_27534(matrices, textRenderer, new class_2585("???"), cx, iconY + 2, 0xFFFFFF);
                }
                else if ((match.getOption().getSeedType().getFlagValue()) == 0) {
                    // A flag value of zero means no type is picked, so a single "any" label is
                    // drawn instead of icons.
                    method_27534(matrices, textRenderer, new class_2588("projectelo.text.any_seed"), cx, iconY + 2, 0xFFFFFF);
                }
                else {
                    int end = SeedTypeOrder.OVERWORLD.length - 1;
                    // The row spans n × 13 - 1 px, with no gap after the last icon; half of that
                    // is taken from cx. Example: 5 icons give 64 / 2 = 32, so sx = cx - 32.
                    int sx = cx - ((SEED_ICON_SIZE + 1) * SeedTypeOrder.OVERWORLD.length - 1) / 2;
                    for (int i = 0; i <= end; i++) {
                        OverworldSeedType type = SeedTypeOrder.OVERWORLD[i];
                        // includeValue is asked about the index in SeedTypeOrder, so the on or off
                        // state follows that array's order.
                        renderSeedIcon(matrices, stack -> type.renderIcon(stack, 0, 0, SEED_ICON_SIZE, SEED_ICON_SIZE), type.getText(),
                            match.getOption().getSeedType().includeValue(i), sx, iconY, mouseX, mouseY);
                        sx += SEED_ICON_SIZE + 1;
                    }
                }
                int lineY = iconY + SEED_ICON_SIZE + 2;
                // A 60 px translucent divider between the overworld and bastion rows.
                method_25294(matrices, cx - 30, lineY, cx + 30, lineY + 1, 0x33FFFFFF);
                // The bastion row starts 3 px under the divider and ends 41 px into the block.
                iconY = lineY + 3;
                if (!match.getOption().getFlag().isEnableFlag(MatchFlag.Type.SHOW_BASTION_ICON)) {
                    method_27534(matrices, textRenderer, new class_2585("???"), cx, iconY + 2, 0xFFFFFF);
                }
                else if ((match.getOption().getBastionType().getFlagValue()) == 0) {
                    method_27534(matrices, textRenderer, new class_2588("projectelo.text.any_bastion"), cx, iconY + 2, 0xFFFFFF);
                }
                else {
                    int end = SeedTypeOrder.BASTION.length - 1;
                    int sx = cx - ((SEED_ICON_SIZE + 1) * SeedTypeOrder.BASTION.length - 1) / 2;
                    for (int i = 0; i <= end; i++) {
                        BastionSeedType type = SeedTypeOrder.BASTION[i];
                        renderSeedIcon(matrices, stack -> type.renderIcon(stack, 0, 0, SEED_ICON_SIZE, SEED_ICON_SIZE), type.getText(),
                            match.getOption().getBastionType().includeValue(i), sx, iconY, mouseX, mouseY);
                        sx += SEED_ICON_SIZE + 1;
                    }
                }
            }
            else {
                method_27535(matrices, textRenderer, row.label, x + 6, textY, 0xFFAAAAAA);
                // The value keeps 6 px padding on both sides and a 6 px gap after the label, and
                // is trimmed to what is left.
                class_5348 value = textRenderer.method_1714(row.value, w - 12 - textRenderer.method_27525(row.label) - 6);
                // The trimmed value is right-aligned against the card's inner edge.
                method_27535(matrices, textRenderer, value, x + w - 6 - textRenderer.method_27525(value), textY, 0xFFFFFF);
            }
            // Moves by the same height infoCardHeight added for this row.
            y += h;
        }
    }

    private void renderSeedIcon(class_4587 matrices, Consumer<class_4587> render, class_2561 overTooltip, boolean on, int x, int y, int mouseX, int mouseY) {
        // Translates so the callback can draw at 0,0; the pop restores the matrix before the
        // marker is drawn at absolute coordinates.
        matrices.method_22903();
        matrices.method_22904(x, y, 0);
        // Excluded types are drawn dimmed to 40% brightness.
        if (!on)
            RenderSystem.color4f(0.4f, 0.4f, 0.4f, 1.0f);
        render.accept(matrices);
        // The colour is reset right after the icon so later drawing isn't tinted.
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
        matrices.method_22909();

        if (!on) {
            screen.getClient().method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);
            // Excluded types also get a 7×7 marker, sampled from an 8×8 area at 64,0, in the
            // icon's bottom-right corner.
            method_25293(matrices, x + SEED_ICON_SIZE - 7, y + SEED_ICON_SIZE - 7, 7, 7, 64, 0, 8, 8, 128, 128);
        }

        // The hit box is the 12×12 icon, closed on the left and top and open on the right and
        // bottom.
        if (mouseX >= x && mouseX < x + SEED_ICON_SIZE && mouseY >= y && mouseY < y + SEED_ICON_SIZE) {
            // A new tooltip overlay is added on every frame the pointer is over the icon, coloured
            // by whether the type is included.
            screen.addOverlay(new TooltipOverlay.Builder()
                .setText(overTooltip.method_27662().method_27692(on ? class_124.field_1060 : class_124.field_1061))
                .build(screen));
        }
    }
}
