/*
 * The run's progress in this match world: the splits reached, where the player died, and the
 * beginner spawn. Each newly reached split starts a search for a safe spot near the player, which
 * becomes the beginner spawn that RESPAWN_AT_MAJOR_SPLIT respawns the player at.
 */
package com.pelbebex.client.world;

import com.pelbebex.client.info.match.MatchSplit;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_1657;
import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3545;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps the splits reached as an EnumSet, death positions as a list, a pending flag and the
 * beginner spawn, all saved in the overworld's persistent state under run_split. Only a newly
 * added split raises the flag. A caller checks shouldUpdateBeginnerSpawn, picks a spot and calls
 * setBeginnerSpawn, which clears the flag. Every mutator marks the state dirty so it gets saved.
 * On save, splits become a bitmask of ordinals, deaths a flat int array of x, y, z triples, and
 * the spawn a dimension id string plus three ints.
 */
public class RunSplitState extends class_18 {
    private final EnumSet<MatchSplit> splits = EnumSet.noneOf(MatchSplit.class);
    private final List<class_2338> deathPoints = new ArrayList<>();
    /**
     * Saved with the state, so a spot search still pending is still pending after the world
     * reloads.
     */
    private boolean updateBeginnerSpawn = false;
    // One pair object for as long as the spawn stands: the player mixin compares its position by reference.
    @Nullable
    private class_3545<class_5321<class_1937>, class_2338> beginnerSpawn;

    public RunSplitState() {
        super("run_split");
    }

    public static RunSplitState fromServer(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(RunSplitState::new, "run_split");
    }

    /**
     * A split counts once, however often it is reported.
     */
    public void addSplit(MatchSplit split, class_1657 player) {
        // EnumSet.add returns false for a split already present, so a repeat neither raises the
        // flag again nor dirties the state.
        if (this.splits.add(split)) {
            this.updateBeginnerSpawn = true;
            this.method_80();
        }
    }

    public void addDeathPoint(class_1657 player) {
        // Stores the player's block position; identical positions are kept, one entry per call.
        this.deathPoints.add(player.method_24515());
        this.method_80();
    }

    public boolean shouldUpdateBeginnerSpawn() {
        return this.updateBeginnerSpawn;
    }

    public void setBeginnerSpawn(class_5321<class_1937> world, class_2338 pos) {
        this.beginnerSpawn = new class_3545<>(world, pos);
        this.updateBeginnerSpawn = false;
        this.method_80();
    }

    @Nullable
    public class_3545<class_5321<class_1937>, class_2338> getBeginnerSpawn() {
        return this.beginnerSpawn;
    }

    @Override
    public void method_77(class_2487 tag) {
        this.splits.clear();
        for (MatchSplit split : MatchSplit.values()) {
            // Bit n of the saved int marks the split with ordinal n, so Splits = 5 (binary 101)
            // restores ordinals 0 and 2; ordinals must stay below 32, and reordering MatchSplit
            // changes what saved bits mean.
            if ((tag.method_10550("Splits") & 1 << split.ordinal()) != 0) this.splits.add(split);
        }
        this.deathPoints.clear();
        int[] deaths = tag.method_10561("DeathPoints");
        // Only whole triples are read: a 7-int array gives two positions and ignores the last int,
        // and a missing key gives an empty array and no deaths.
        for (int i = 0; i + 2 < deaths.length; i += 3) {
            this.deathPoints.add(new class_2338(deaths[i], deaths[i + 1], deaths[i + 2]));
        }
        this.updateBeginnerSpawn = tag.method_10577("UpdateBeginnerSpawn");
        int[] spawn = tag.method_10561("BeginnerSpawnPos");
        String dimension = tag.method_10558("BeginnerSpawnDimension");
        // The spawn comes back only when three coordinates are saved and the dimension string
        // equals the id of the overworld, nether or end; any other case, including a save with no
        // spawn, leaves it null.
        this.beginnerSpawn = spawn.length < 3 ? null : Stream.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181)
                .filter(key -> key.method_29177().toString().equals(dimension)).findFirst()
                .map(key -> new class_3545<>(key, new class_2338(spawn[0], spawn[1], spawn[2]))).orElse(null);
    }

    @Override
    public class_2487 method_75(class_2487 tag) {
        // The set holds each split once, so summing distinct powers of two equals OR-ing them:
        // ordinals 0 and 2 give 1 + 4 = 5.
        tag.method_10569("Splits", this.splits.stream().mapToInt(split -> 1 << split.ordinal()).sum());
        // Each position is flattened to x, y, z in list order, the layout method_77 reads back
        // three ints at a time.
        tag.method_10539("DeathPoints", this.deathPoints.stream().flatMapToInt(pos -> Stream.of(pos.method_10263(), pos.method_10264(), pos.method_10260()).mapToInt(Integer::intValue)).toArray());
        tag.method_10556("UpdateBeginnerSpawn", this.updateBeginnerSpawn);
        // With no spawn both keys are left out, which method_77 reads back as null.
        if (this.beginnerSpawn != null) {
            class_2338 pos = this.beginnerSpawn.method_15441();
            tag.method_10582("BeginnerSpawnDimension", this.beginnerSpawn.method_15442().method_29177().toString());
            tag.method_10539("BeginnerSpawnPos", new int[]{pos.method_10263(), pos.method_10264(), pos.method_10260()});
        }
        return tag;
    }
}
