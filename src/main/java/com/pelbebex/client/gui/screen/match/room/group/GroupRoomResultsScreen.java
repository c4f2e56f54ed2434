/*
 * Shows a scrollable list of finished group-room results, newest first, with one row per result:
 * room number, winner (or first player on a draw), one other player with a "+N" hover tooltip for
 * the rest, and the final time. refresh copies the results of RoomGroup.getCurrent() into a local
 * list and records the group version it was built from. The tick handler rebuilds the list
 * whenever that version changes and asks the group to look up result player names every 100 ticks.
 * Rendering and scrolling read only the copied list, so the card size set in init must exist
 * before refresh clamps the scroll.
 */
package com.pelbebex.client.gui.screen.match.room.group;

import com.google.common.collect.Lists;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.match.room.widget.FlatButtonWidget;
import com.pelbebex.client.gui.screen.match.room.widget.FlatCardStyle;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.utils.RenderUtils;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5251;

import org.jetbrains.annotations.Nullable;

public class GroupRoomResultsScreen extends RankedScreen {
    private static final int ROW_HEIGHT = 18;
    /**
     * Used for every player of a result with no winner, both in the rows and in the tooltip lines.
     */
    private static final int DRAW_COLOR = 0xFF55AAFF;

    /**
     * Holds the group's results in reverse order so the latest is at index 0, and is rebuilt whole
     * on every refresh.
     */
    private final List<RoomGroup.Result> matches = Lists.newArrayList();
    /**
     * Index of the first visible row, kept between 0 and getMaxScroll().
     */
    private int scroll = 0;
    /**
     * Group version the list was built from, with -1 meaning no group; the tick handler compares
     * it with the current version.
     */
    private int builtVersion = -1;
    private int cardX, cardY, cardWidth, cardHeight;

    public GroupRoomResultsScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.group.results"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // The card is at most 360 wide, with a 10px margin on each side on narrow windows; its
        // height leaves 36px at the bottom for the back button placed at height - 28.
        cardWidth = Math.min(360, this.field_22789 - 20);
        cardX = (this.field_22789 - cardWidth) / 2;
        cardY = 30;
        cardHeight = this.field_22790 - 36 - cardY;

        method_25411(new FlatButtonWidget(this.field_22789 / 2 - 50, this.field_22790 - 28, 100, 20)
                .setText(new class_2588("gui.back")).setOnPress(button -> method_25419()));

        // Look up names of players in the results
        RoomGroup group = RoomGroup.getCurrent();
        if (group != null) group.lookupResultPlayers();
        // Runs after the card size is set because the scroll clamp depends on cardHeight through
        // getVisibleRows.
        refresh();
    }

    private void refresh() {
        this.matches.clear();
        RoomGroup group = RoomGroup.getCurrent();
        // The version is stored before the null check, so a missing group records -1 and later
        // ticks don't keep rebuilding.
        builtVersion = group == null ? -1 : group.getVersion();

        if (group == null) return;
        this.matches.addAll(Lists.reverse(group.getResults()));
        // Clamp example: 12 results with 10 visible rows gives a max scroll of 2, so a kept scroll
        // of 5 becomes 2.
        scroll = Math.max(0, Math.min(scroll, getMaxScroll()));
    }

    private int getVisibleRows() {
        // Subtracts 4px of padding at the top and at the bottom, and always allows at least one
        // row; a card 200 high gives 192 / 18 = 10 rows.
        return Math.max(1, (cardHeight - 8) / ROW_HEIGHT);
    }

    private int getMaxScroll() {
        return Math.max(0, this.matches.size() - getVisibleRows());
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // Moves exactly one row per event whatever the size of amount, and a positive amount
        // (wheel up) lowers scroll; only a real change consumes the event, otherwise super gets
        // it.
        int next = Math.max(0, Math.min(getMaxScroll(), scroll - (int) Math.signum(amount)));
        if (next != scroll) {
            scroll = next;
            return true;
        }
        return super.method_25401(mouseX, mouseY, amount);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        RoomGroup group = RoomGroup.getCurrent();
        // Repeats the name lookup every 100 ticks while the screen is open so names can fill in
        // later; the version check afterwards rebuilds when the group changes or disappears.
        if (group != null && getTicks() % 100 == 0) group.lookupResultPlayers();
        if ((group == null ? -1 : group.getVersion()) != builtVersion) this.refresh();
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);

        matrices.method_22903();
        // Centres the 1.5x scaled title by subtracting the scaled text width from the screen width
        // and halving it; the push/pop pair keeps the scale from affecting later drawing.
        matrices.method_22904((this.field_22789 - this.field_22793.method_27525(this.field_22785) * 1.5f) / 2.0f, 8.0, 0.0);
        matrices.method_22905(1.5f, 1.5f, 1.0f);
        this.field_22793.method_27517(matrices, this.field_22785, 0.0f, 0.0f, 0xFFFFFF);
        matrices.method_22909();

        FlatCardStyle.renderFrame(matrices, cardX, cardY, cardWidth, cardHeight, false);

        RoomGroup group = RoomGroup.getCurrent();
        // With no results the placeholder sits at the card's centre, and the row loop below draws
        // nothing.
        if (this.matches.isEmpty()) {
            this.method_27534(matrices, this.field_22793,
                    new class_2588("projectelo.text.group.no_matches").method_27692(class_124.field_1080),
                    this.field_22789 / 2, cardY + cardHeight / 2 - 4, 0xFFFFFF);
        }

        int rowY = cardY + 4;
        // Draws at most getVisibleRows rows starting at scroll, with the text 5px down inside each
        // 18px row.
        for (int i = scroll; i < matches.size() && i < scroll + getVisibleRows(); i++) {
            renderMatch(matrices, group, matches.get(i), rowY + 5, mouseX, mouseY);
            rowY += ROW_HEIGHT;
        }

        super.method_25394(matrices, mouseX, mouseY, delta);
    }

    private void renderMatch(class_4587 matrices, @Nullable RoomGroup group, RoomGroup.Result match, int textY, int mouseX, int mouseY) {
        // Without a group the raw room code is shown in place of the group's room number.
        String roomNumber = group == null ? match.getRoomCode() : group.getRoomNumber(match.getRoomCode());
        this.field_22793.method_27517(matrices, new class_2588("projectelo.text.group.room", roomNumber)
                .method_27692(class_124.field_1080), cardX + 8, textY, 0xFFFFFF);

        class_2561 time = new class_2585(InGameTimerUtils.timeToStringFormat(match.getFinalTime()))
                .method_27692(class_124.field_1054);
        int timeX = cardX + cardWidth - 8 - this.field_22793.method_27525(time);
        this.field_22793.method_27517(matrices, time, timeX, textY, 0xFFFFFF);

        // The room label takes the first 58px; the rest, up to 6px before the time, is split into
        // two equal columns, for example cardX 0, width 360 and a 40px time give timeX 312,
        // columnWidth (312 - 6 - 58) / 2 = 124 and othersX 182.
        int winnerX = cardX + 58;
        int columnWidth = (timeX - 6 - winnerX) / 2;
        int othersX = winnerX + columnWidth;

        UUID winner = match.getWinner();
        List<BasePlayer> others = Lists.newArrayList();
        for (BasePlayer player : match.getPlayers()) {
            // others gets every player except the winner, so with no winner it holds all players.
            if (!player.getUUID().equals(winner)) others.add(player);
        }

        if (winner != null) {
            BasePlayer winnerPlayer = findPlayer(match, winner);
            // The winner may be missing from the result's player list, so the group member is
            // tried next; if both fail, renderPlayer shows "?".
            if (winnerPlayer == null && group != null) winnerPlayer = group.getMember(winner);
            renderPlayer(matrices, winner, winnerPlayer, winnerX, textY, columnWidth - 16, 0xFF55FF55);
        } else if (!others.isEmpty()) {
            BasePlayer first = others.remove(0);
            renderPlayer(matrices, first.getUUID(), first, winnerX, textY, columnWidth - 16, DRAW_COLOR);
        }

        if (others.isEmpty()) {
            // "..." appears only when the result has no players at all; a lone winner leaves the
            // second column blank.
            if (match.getPlayers().isEmpty())
                this.field_22793.method_27517(matrices, new class_2585("...").method_27692(class_124.field_1063), othersX, textY, 0xFFFFFF);
            return;
        }

        int extraWidth = 0;
        // "+N" counts the others beyond the one shown, so 4 others give "+3". It is right-aligned
        // in the column, and its width plus 2 is taken from the space left for the shown name.
        if (others.size() > 1) {
            class_2561 extra = new class_2585("+" + (others.size() - 1)).method_27692(class_124.field_1080);
            extraWidth = this.field_22793.method_27525(extra) + 2;
            int extraX = othersX + columnWidth - extraWidth;
            this.field_22793.method_27517(matrices, extra, extraX, textY, 0xFFFFFF);
            // The hover area is the label's width by a 10px band starting one pixel above the
            // text, and the tooltip lists every player of the result.
            if (mouseX >= extraX && mouseX < extraX + extraWidth && mouseY >= textY - 1 && mouseY < textY + 9)
                addOverlay(new TooltipOverlay.Builder().setTexts(getPlayerLines(match)).build(this));
        }

        // The shown loser is red when there is a winner and uses DRAW_COLOR otherwise.
        renderPlayer(matrices, others.get(0).getUUID(), others.get(0), othersX, textY, columnWidth - 16 - extraWidth,
                winner == null ? DRAW_COLOR : 0xFFFF5555);
    }

    private List<class_2561> getPlayerLines(RoomGroup.Result match) {
        UUID winner = match.getWinner();
        List<BasePlayer> players = Lists.newArrayList(match.getPlayers());
        // The sort order is winner, then players who completed, then the rest; List.sort is
        // stable, so original order is kept within each rank.
        players.sort(Comparator.comparingInt(player -> player.getUUID().equals(winner) ? 0
                : match.hasCompleted(player.getUUID()) ? 1 : 2));

        List<class_2561> lines = Lists.newArrayList();
        for (BasePlayer player : players) {
            // Colours are masked to RGB below, which strips the alpha byte that DRAW_COLOR
            // carries.
            int color = winner == null ? DRAW_COLOR
                    : player.getUUID().equals(winner) ? 0x55FF55
                    : match.hasCompleted(player.getUUID()) ? 0xFFFF55 : 0xFF5555;
            lines.add(new class_2585(player.getNickname()).method_10862(
                    class_2583.field_24360.method_27703(class_5251.method_27717(color & 0xFFFFFF))));
        }
        return lines;
    }

    @Nullable
    private static BasePlayer findPlayer(RoomGroup.Result match, UUID uuid) {
        for (BasePlayer player : match.getPlayers()) {
            if (player.getUUID().equals(uuid)) return player;
        }
        return null;
    }

    private void renderPlayer(class_4587 matrices, UUID uuid, @Nullable BasePlayer player, int x, int y, int maxWidth, int color) {
        // Draws an 8x8 head at x, with the name 12px to its right, limited to maxWidth by the font
        // call; a null player shows as "?".
        RenderUtils.renderPlayerHead(uuid, matrices, x, y, 8, 8);
        class_2561 name = new class_2585(player == null ? "?" : player.getNickname());
        this.field_22793.method_27517(matrices, this.field_22793.method_1714(name, maxWidth), x + 12, y, color);
    }
}
