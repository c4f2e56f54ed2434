// ServerPlayNetworkHandler (Minecraft 1.16.1 stand-in): the server end of the local player's integrated connection.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import org.apache.commons.lang3.StringUtils;

public class class_3244 {
    final MinecraftServer server;
    private final class_634 client;
    private final class_3222 player;
    private int messageCooldown;

    class_3244(MinecraftServer server, class_3222 player, class_634 client) {
        this.server = server;
        this.player = player;
        this.client = client;
        player.networkHandler = this;
        client.connection = this;
    }

    void tick() {
        this.player.method_14226();
        if (this.messageCooldown > 0) {
            --this.messageCooldown;
        }
    }

    // A command runs as the player; other text goes to every player as chat. More than ten
    // messages within about ten seconds kick a player who is not an operator.
    public void method_12048(class_2797 packet) {
        String message = StringUtils.normalizeSpace(packet.getChatMessage());
        if (message.startsWith("/")) {
            this.server.method_3734().method_9249(this.player.method_5671(), message);
        } else {
            class_2561 text = new class_2588("chat.type.text", new Object[]{this.player.getDisplayName(), message});
            this.server.method_3760().broadcast(text, class_2556.field_11737, this.player.getGameProfile().getId());
        }
        this.messageCooldown += 20;
        if (this.messageCooldown > 200 && !this.server.method_3760().areCheatsAllowed()) {
            this.method_14367(new class_2588("disconnect.spam"));
        }
    }

    public void method_14367(class_2561 reason) {
        this.server.method_3760().remove(this.player);
        this.client.onDisconnected(reason);
    }

    void sendMessage(class_2561 message, class_2556 type, UUID sender) {
        this.client.onGameMessage(type, message, sender);
    }
}
