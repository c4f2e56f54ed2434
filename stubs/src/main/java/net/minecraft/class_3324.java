// PlayerManager (Minecraft 1.16.1 stand-in)
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();
    private final Map<UUID, class_3442> statHandlers = new HashMap<>();
    private boolean cheatsAllowed;

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    public void method_14607(boolean cheatsAllowed) {
        this.cheatsAllowed = cheatsAllowed;
    }

    public boolean areCheatsAllowed() {
        return this.cheatsAllowed || this.server.method_27728().method_194();
    }

    // Kept per player for the server's lifetime, so statistics survive a respawn.
    class_3442 statHandler(GameProfile profile) {
        return this.statHandlers.computeIfAbsent(profile.getId(), id -> new class_3442());
    }

    // The local player joins at the world spawn, linked to the client's network handler.
    public class_3222 connect(GameProfile profile, class_634 client) {
        class_3222 player = new class_3222(this.server, this.server.method_30002(), profile, new class_3225(this.server.method_27728().getGameMode()));
        new class_3244(this.server, player, client);
        this.add(player);
        return player;
    }

    // A new server player takes the old one's place, at its spawn point when that still holds,
    // else at the world spawn.
    public class_3222 respawn(class_3222 old, boolean alive) {
        this.remove(old);
        class_2338 spawn = old.method_26280();
        class_3218 world = this.server.getWorld(old.method_26281());
        Optional<class_243> pos = spawn == null || world == null ? Optional.empty() : class_1657.method_26091(world, spawn, old.method_26282(), alive);
        class_3222 player = new class_3222(this.server, pos.isPresent() ? world : this.server.method_30002(), old.getGameProfile(), new class_3225(old.field_13974.method_14257()));
        player.copyFrom(old, alive);
        pos.ifPresent(p -> player.method_5859(p.field_1352, p.field_1351, p.field_1350));
        player.networkHandler = old.networkHandler;
        player.networkHandler.player = player;
        this.add(player);
        return player;
    }

    public List<class_3222> method_14571() {
        return this.players;
    }

    public void broadcast(class_2561 message, class_2556 type, UUID sender) {
        this.players.forEach(player -> player.networkHandler.sendMessage(message, type, sender));
    }

    private void add(class_3222 player) {
        this.players.add(player);
        player.method_14220().players.add(player);
    }

    void remove(class_3222 player) {
        this.players.remove(player);
        player.method_14220().players.remove(player);
    }

    public void tick() {
        new ArrayList<>(this.players).forEach(player -> player.networkHandler.tick());
    }
}
