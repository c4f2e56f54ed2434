/*
 * Describes a match world: a seed for each dimension and one for the world's randomness, hardcore,
 * spectating, commands, game rules and world-generation queue, and the hooks the world calls while
 * it starts. The end and RNG seeds default to the overworld seed, as in a vanilla world.
 */
package com.pelbebex.client.world;

import com.redlimerl.speedrunigt.timer.InGameTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.class_1928;

public class WorldCreatorBuilder {
    final long overworldSeed;
    final long netherSeed;
    long theEndSeed;
    long rngSeed;
    boolean hardcore = false;
    boolean spectate = false;
    boolean allowCommands = false;
    final List<Consumer<class_1928>> gameRulesConsumers = new ArrayList<>();
    // The user's queue settings are kept with the world's description: nothing the game has takes them.
    int queueSize = 1;
    int queuePriority = 0;
    BiConsumer<InGameTimer, WorldCreator> timerConsumer = (timer, creator) -> {};
    Consumer<WorldCreator> joinConsumer = creator -> {};
    Runnable afterServerSetup = () -> {};

    public WorldCreatorBuilder(long overworldSeed, long netherSeed) {
        this.overworldSeed = overworldSeed;
        this.netherSeed = netherSeed;
        this.theEndSeed = overworldSeed;
        this.rngSeed = overworldSeed;
    }

    public WorldCreatorBuilder setTheEndSeed(long theEndSeed) {
        this.theEndSeed = theEndSeed;
        return this;
    }

    public WorldCreatorBuilder setRNGSeed(long rngSeed) {
        this.rngSeed = rngSeed;
        return this;
    }

    /**
     * The player watches the match in spectator mode.
     */
    public WorldCreatorBuilder spectate() {
        this.spectate = true;
        return this;
    }

    public WorldCreatorBuilder setAllowCommands(boolean allowCommands) {
        this.allowCommands = allowCommands;
        return this;
    }

    public WorldCreatorBuilder setHardcore(boolean hardcore) {
        this.hardcore = hardcore;
        return this;
    }

    /**
     * Each consumer is applied, in the order added, to the new world's game rules.
     */
    public WorldCreatorBuilder addGameRulesConsumer(Consumer<class_1928> consumer) {
        this.gameRulesConsumers.add(consumer);
        return this;
    }

    public WorldCreatorBuilder setQueueSettings(int size, int priority) {
        this.queueSize = size;
        this.queuePriority = priority;
        return this;
    }

    /**
     * Called once the server runs, with SpeedRunIGT's timer and the creator, whose world name
     * the timer is started for.
     */
    public WorldCreatorBuilder setTimerConsumer(BiConsumer<InGameTimer, WorldCreator> timerConsumer) {
        this.timerConsumer = timerConsumer;
        return this;
    }

    /**
     * Called last while the world starts, just before the player joins it.
     */
    public WorldCreatorBuilder setJoinConsumer(Consumer<WorldCreator> joinConsumer) {
        this.joinConsumer = joinConsumer;
        return this;
    }

    /**
     * Called once the server is set up, never from build itself.
     */
    public WorldCreatorBuilder setAfterServerSetup(Runnable afterServerSetup) {
        this.afterServerSetup = afterServerSetup;
        return this;
    }

    public WorldCreator build() {
        return new WorldCreator(this);
    }
}
