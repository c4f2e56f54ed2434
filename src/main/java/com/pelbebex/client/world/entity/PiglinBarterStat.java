/*
 * The custom statistic that counts the player's piglin barters.
 */
package com.pelbebex.client.world.entity;

import net.minecraft.class_2960;

public class PiglinBarterStat {
    public static final class_2960 BARTERS = new class_2960("pelbebex", "piglin_barters");
}
