/*
 * Fixes the order of the overworld and bastion structure toggles. SeedLayout uses each entry's
 * array index as the bit it reads and writes, so reordering an array changes which bit each toggle
 * drives.
 */
package com.pelbebex.client.gui.screen.match.room.settings;

import com.pelbebex.client.info.match.BastionSeedType;
import com.pelbebex.client.info.match.OverworldSeedType;

public class SeedTypeOrder {
    public static final OverworldSeedType[] OVERWORLD = {
            OverworldSeedType.BURIED_TREASURE, OverworldSeedType.SHIPWRECK,
            OverworldSeedType.VILLAGE, OverworldSeedType.RUINED_PORTAL,
            OverworldSeedType.DESERT_TEMPLE
    };

    public static final BastionSeedType[] BASTION = {
            BastionSeedType.BRIDGE, BastionSeedType.HOUSING,
            BastionSeedType.TREASURE, BastionSeedType.STABLES
    };
}
