/*
 * Shows a change of tier, the tier before and the tier after, with a button back to the screen that
 * opened it.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.info.player.PlayerTier;

import net.minecraft.class_2588;
import net.minecraft.class_437;

public class MatchRankUpScreen extends NoticeMessageScreen {
    public MatchRankUpScreen(class_437 parent, PlayerTier from, PlayerTier to) {
        super(parent, new class_2588("projectelo.title.rank_up"), new class_2588("projectelo.text.rank_up", from.getText(), to.getText()), null, RankedScreenTexts.BACK.text());
    }
}
