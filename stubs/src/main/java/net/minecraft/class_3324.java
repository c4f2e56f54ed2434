// PlayerManager (Minecraft 1.16.1 stand-in)
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();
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

    // The local player joins at the world spawn, linked to the client's network handler.
    public class_3222 connect(GameProfile profile, class_634 client) {
        class_3222 player = new class_3222(this.server, this.server.method_30002(), profile, new class_3225(this.server.method_27728().getGameMode()));
        new class_3244(this.server, player, client);
        this.add(player);
        return player;
    }

    public List<class_3222> method_14571() {
        return this.players;
    }

    public void broadcast(class_2561 message, class_2556 type, UUID sender) {
        // Messages go straight to each handler; the game also logs them on the server.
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
