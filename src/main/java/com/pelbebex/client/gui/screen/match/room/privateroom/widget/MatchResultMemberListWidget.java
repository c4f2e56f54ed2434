/*
 * Builds the member list for a finished match: each player becomes a ResultEntry, and entries are
 * ordered by score or by result rank once the match has a result. Each entry then draws a flat row
 * highlight and labels the player with a score, "Winner!" or a "#rank" tag. Both the sort and the
 * labels read the same OnlineMatch: its result, its game mode and the PlayLog of each player. With
 * no result yet, entries keep the order of the incoming player list and show no label.
 */
package com.pelbebex.client.gui.screen.match.room.privateroom.widget;

import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.match.room.widget.FlatButtonStyle;
import com.pelbebex.client.gui.screen.match.room.widget.FlatMemberListWidget;
import com.pelbebex.client.gui.widget.AbstractMatchMemberListWidget;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.OnlineMatchResult;
import com.pelbebex.client.info.match.online.PlayLog;
import com.pelbebex.client.info.match.online.gamemode.MostPercentGameMode;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.utils.RenderUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_124;
import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

public class MatchResultMemberListWidget extends FlatMemberListWidget<MatchResultMemberListWidget.ResultEntry> {

	public MatchResultMemberListWidget(class_310 minecraftClient, RankedScreen currentScreen, OnlineMatch onlineMatch) {
		super(minecraftClient, currentScreen, onlineMatch);
	}

	@Override
	public void updatePlayerList(List<OnlinePlayer> playerList) {
		super.updatePlayerList(playerList);

		// The value is read after the superclass update and passed to method_25307 only after
		// method_25314 has taken the new entries, so the rebuild hands back the position the list
		// had before it.
		double scrolls = method_25341();
		CopyOnWriteArrayList<ResultEntry> newEntries = new CopyOnWriteArrayList<>();
		for (OnlinePlayer player : playerList) {
			newEntries.add(new ResultEntry(getScreen(), player, getOnlineMatch(), isCompact()));
		}
		// Sorting needs a result, because the comparators read a PlayLog for every entry.
		if (getOnlineMatch().getResult() != null) {
			if (getOnlineMatch().getOption().getGameMode() instanceof MostPercentGameMode) {
				// Sorts by score from highest to lowest; for scores 40 and 75 the comparator gives
				// 75 - 40 = 35 for the first pair order, so 75 comes first.
				newEntries.sort((entry1, entry2) -> {
					PlayLog pl1 = getOnlineMatch().getPlayLog(entry1.onlinePlayer);
					PlayLog pl2 = getOnlineMatch().getPlayLog(entry2.onlinePlayer);
					return pl2.getScore() - pl1.getScore();
				});
			} else {
				// Ranks 2, 0, 1 come out as 1, 2, 0. A rank of 0 becomes Integer.MAX_VALUE, so
				// rank 0 against rank 1 gives MAX_VALUE - 1, which is positive and does not
				// overflow.
				newEntries.sort((entry1, entry2) -> {
					PlayLog pl1 = getOnlineMatch().getPlayLog(entry1.onlinePlayer);
					PlayLog pl2 = getOnlineMatch().getPlayLog(entry2.onlinePlayer);
					// unranked players (rank 0) go last
					return (pl1.getResultRank() == 0 ? Integer.MAX_VALUE : pl1.getResultRank()) - (pl2.getResultRank() == 0 ? Integer.MAX_VALUE : pl2.getResultRank());
				});
			}
		}
		this.method_25314(newEntries);
		this.method_25307(scrolls);
	}

	public static class ResultEntry extends AbstractMatchMemberListWidget.MemberEntry<ResultEntry> {

		private final FlatButtonStyle rowStyle;

		public ResultEntry(RankedScreen screen, OnlinePlayer onlinePlayer, OnlineMatch onlineMatch, boolean compact) {
			super(screen, onlinePlayer, onlineMatch, compact);
			this.rowStyle = new FlatButtonStyle();
		}

		@Override
		public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX,
								 int mouseY, boolean hovered, float delta) {
			// The highlight is drawn before the superclass so the member row is painted on top of
			// it.
			this.rowStyle.renderRowHighlight(matrices, index, x, y, entryWidth, entryHeight, hovered);
			super.method_25343(matrices, index, y, x, entryWidth, entryHeight, mouseX, mouseY, hovered, delta);
		}

		@Override
		public void renderWidget(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float delta, int adjust) {
			OnlineMatchResult matchResult = onlineMatch.getResult();
			if (matchResult != null) {
				// In the MostPercentGameMode branch every player shows their score, and the
				// winner's number takes field_1054 in place of field_1075.
				if (onlineMatch.getOption().getGameMode() instanceof MostPercentGameMode) {
					PlayLog playLog = onlineMatch.getPlayLog(this.onlinePlayer);
					class_5250 scoreText = new class_2585(String.valueOf(playLog.getScore())).method_27695(class_124.field_1067, this.onlinePlayer.getUUID().equals(matchResult.getWinner()) ? class_124.field_1054 : class_124.field_1075);
					RenderUtils.drawOutlineText(
							screen.getClient().field_1772,
							matrices,
							scoreText,
							x + cv(entryWidth - 30, 16),
							y + cv(5,23)
					);
				} else {
					// Only the player whose UUID equals the result's winner gets "Winner!";
					// everyone else falls through to the rank label.
					if (this.onlinePlayer.getUUID().equals(matchResult.getWinner())) {
						class_5250 winnerText = new class_2585("Winner!").method_27695(class_124.field_1067, class_124.field_1054);
						RenderUtils.drawOutlineText(
								screen.getClient().field_1772,
								matrices,
								winnerText,
								x + cv(entryWidth - 30, 16),
								y + cv(5,23)
						);
					} else {
						PlayLog playLog = onlineMatch.getPlayLog(this.onlinePlayer);
						// A rank above 1 shows as "#rank", so a non-winner with rank 0 or 1 gets
						// no label.
						if (playLog.getResultRank() > 1) {
							class_5250 rankText = new class_2585("#" + playLog.getResultRank()).method_27695(class_124.field_1067, class_124.field_1075);
							RenderUtils.drawOutlineText(
									screen.getClient().field_1772,
									matrices,
									rankText,
									x + cv(entryWidth - 30, 16),
									y + cv(5,23)
							);
						}
					}
				}
			}
		}
	}
}
