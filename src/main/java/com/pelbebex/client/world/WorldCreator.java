/*
 * Creates, starts and leaves match worlds. The current creator is the one whose world was started
 * last; before any match it is a creator with default settings, so leaving a world always works.
 * The world runs on the integrated server; socket callbacks may leave or stop it from their own
 * thread, and that is handed to the client thread.
 */
package com.pelbebex.client.world;

import com.redlimerl.speedrunigt.timer.InGameTimer;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1132;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_1940;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_5285;
import net.minecraft.class_5321;

import org.jetbrains.annotations.Nullable;

public class WorldCreator {
    private static volatile WorldCreator instance = new WorldCreatorBuilder(0L, 0L).build();

    private final WorldCreatorBuilder settings;
    private final String worldName = "Match " + System.currentTimeMillis();
    @Nullable
    private volatile class_1132 server;

    WorldCreator(WorldCreatorBuilder settings) {
        this.settings = settings;
    }

    public static WorldCreator getInstance() {
        return instance;
    }

    public String getWorldName() {
        return this.worldName;
    }

    /**
     * Creates the world and starts its server on the client thread. The player joins on a later
     * client tick, after the timer, after-setup and join hooks have run.
     */
    public void start() {
        instance = this;
        class_1928 gameRules = new class_1928();
        this.settings.gameRulesConsumers.forEach(consumer -> consumer.accept(gameRules));
        Map<class_5321<class_1937>, Long> dimensions = new LinkedHashMap<>();
        dimensions.put(class_1937.field_25179, this.settings.overworldSeed);
        dimensions.put(class_1937.field_25180, this.settings.netherSeed);
        dimensions.put(class_1937.field_25181, this.settings.theEndSeed);

        class_310 client = class_310.method_1551();
        client.method_29607(this.worldName, new class_1940(this.worldName, this.settings.spectate ? class_1934.field_9219 : class_1934.field_9215,
                this.settings.hardcore, this.settings.allowCommands, gameRules), new class_5285(this.settings.overworldSeed, dimensions));
        class_1132 server = client.method_1576();
        this.server = server;
        for (class_3218 world : server.method_3738()) {
            world.field_9229.setSeed(this.settings.rngSeed);
        }

        this.settings.timerConsumer.accept(InGameTimer.getInstance(), this);
        this.settings.afterServerSetup.run();
        this.settings.joinConsumer.accept(this);
    }

    /**
     * Leaves whatever world the client is in.
     */
    public void leaveWorld() {
        class_310 client = class_310.method_1551();
        client.method_18858(client::method_18099);
    }

    /**
     * Leaves this creator's world, if the client is still in it.
     */
    public void stopWorld() {
        class_310 client = class_310.method_1551();
        client.method_18858(() -> {
            if (this.server != null && client.method_1576() == this.server) client.method_18099();
        });
    }
}
