/*
 * The weekly race's page, opened from its tile in the match menu: the race's title and a button back
 * to the menu.
 */
package com.pelbebex.client.gui.screen.race;

import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.match.NoticeMessageScreen;

import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_437;

public class RaceInfoScreen extends NoticeMessageScreen {
    public RaceInfoScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.weekly_race"), class_2585.field_24366, null, RankedScreenTexts.BACK.text());
    }
}
