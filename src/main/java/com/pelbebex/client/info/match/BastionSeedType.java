/*
 * The bastion remnant a filtered seed is picked for. The icon is a 16 by 16 cell in the second row
 * of the seed-type sheet, drawn with the current shader colour.
 */
package com.pelbebex.client.info.match;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_4587;

public enum BastionSeedType {
    BRIDGE,
    HOUSING,
    TREASURE,
    STABLES;

    public void renderIcon(class_4587 matrices, int x, int y, int width, int height) {
        OverworldSeedType.drawIcon(matrices, x, y, width, height, this.ordinal(), 1);
    }

    public class_2561 getText() {
        return new class_2588("projectelo.text.bastion_type." + this.name().toLowerCase(Locale.ROOT));
    }
}
