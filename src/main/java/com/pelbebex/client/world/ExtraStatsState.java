/*
 * Run statistics that vanilla does not count, kept with the overworld of the match world. They are
 * sent to spectators with the vanilla statistics in p$stats.
 */
package com.pelbebex.client.world;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.server.MinecraftServer;

/**
 * Holds eight run counters, some ints and some floats, as persistent state of the overworld under
 * the name extra_stats. fromServer fetches the instance kept by the overworld's state manager and
 * creates it empty when none is saved yet. The getters read the counters, while method_77 and
 * method_75 copy each field from and to an NBT tag under a fixed key.
 */
public class ExtraStatsState extends class_18 {
    private int pearlTravelDistance = 0;
    private float damagesByPearl = 0;
    private float regeneratedHealths = 0;
    private int gainFoodPoints = 0;
    private float gainFoodSaturation = 0;
    private int pearlUsed = 0;
    private int minedBlocks = 0;
    private int placedBlocks = 0;

    public ExtraStatsState() {
        super("extra_stats");
    }

    public static ExtraStatsState fromServer(MinecraftServer server) {
        // The name matches the one the constructor passes to super, and the state manager keeps
        // one instance per name, so every caller shares these counters.
        return server.method_30002().method_17983().method_17924(ExtraStatsState::new, "extra_stats");
    }

    public int getPearlTravelDistance() {
        return this.pearlTravelDistance;
    }

    public float getDamagesByPearl() {
        return this.damagesByPearl;
    }

    public float getRegeneratedHealths() {
        return this.regeneratedHealths;
    }

    public int getGainFoodPoints() {
        return this.gainFoodPoints;
    }

    public float getGainFoodSaturation() {
        return this.gainFoodSaturation;
    }

    public int getPearlUsed() {
        return this.pearlUsed;
    }

    public int getMinedBlocks() {
        return this.minedBlocks;
    }

    public int getPlacedBlocks() {
        return this.placedBlocks;
    }

    @Override
    public void method_77(class_2487 tag) {
        // A key missing from the tag reads as zero, so a tag lacking any of these keys starts that
        // counter at 0.
        this.pearlTravelDistance = tag.method_10550("PearlTravelDistance");
        this.damagesByPearl = tag.method_10583("DamagesByPearl");
        this.regeneratedHealths = tag.method_10583("RegeneratedHealths");
        this.gainFoodPoints = tag.method_10550("GainFoodPoints");
        this.gainFoodSaturation = tag.method_10583("GainFoodSaturation");
        this.pearlUsed = tag.method_10550("PearlUsed");
        this.minedBlocks = tag.method_10550("MinedBlocks");
        this.placedBlocks = tag.method_10550("PlacedBlocks");
    }

    @Override
    public class_2487 method_75(class_2487 tag) {
        // Each field is written with the same tag type and key string that method_77 reads back,
        // so both methods must change together.
        tag.method_10569("PearlTravelDistance", this.pearlTravelDistance);
        tag.method_10548("DamagesByPearl", this.damagesByPearl);
        tag.method_10548("RegeneratedHealths", this.regeneratedHealths);
        tag.method_10569("GainFoodPoints", this.gainFoodPoints);
        tag.method_10548("GainFoodSaturation", this.gainFoodSaturation);
        tag.method_10569("PearlUsed", this.pearlUsed);
        tag.method_10569("MinedBlocks", this.minedBlocks);
        tag.method_10569("PlacedBlocks", this.placedBlocks);
        return tag;
    }
}
