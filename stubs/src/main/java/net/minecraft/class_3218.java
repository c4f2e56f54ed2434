// ServerWorld (Minecraft 1.16.1 stand-in)
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    final List<class_3222> players = new ArrayList<>();
    private final class_26 persistentStateManager = new class_26();
    private final long seed;

    public class_3218(MinecraftServer server, class_5321<class_1937> registryKey, long seed) {
        super(registryKey, server.method_27728().getGameRules());
        this.seed = seed;
    }

    // The seed of this dimension's generator.
    public long method_8412() {
        return this.seed;
    }

    public class_26 method_17983() {
        return this.persistentStateManager;
    }

    // Chunks within the view distance (10 chunks) of a player in this world are loaded.
    @Override
    public boolean method_8393(int chunkX, int chunkZ) {
        return this.players.stream().anyMatch(player -> Math.abs(player.field_6024 - chunkX) <= 10 && Math.abs(player.field_5980 - chunkZ) <= 10);
    }
}
