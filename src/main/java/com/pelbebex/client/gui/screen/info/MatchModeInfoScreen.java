/*
 * Explains one match type: its name as the title and its description below it, with a button back
 * to the menu. Opened by a right click on the type's tile.
 */
package com.pelbebex.client.gui.screen.info;

import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.match.NoticeMessageScreen;
import com.pelbebex.client.info.match.MatchType;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_437;

public class MatchModeInfoScreen extends NoticeMessageScreen {
    public MatchModeInfoScreen(class_437 parent, MatchType matchType) {
        super(parent, new class_2588(matchType.getKey()), class_2561.method_30163(matchType.getDescription()), null, RankedScreenTexts.BACK.text());
    }
}
