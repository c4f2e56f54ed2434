// Stand-in for Minecraft 1.16.1: InGameHud
package net.minecraft;

import java.util.UUID;

public class class_329 extends class_332 {
    private final class_310 client;
    private final class_338 chatHud;
    private final class_335 chatListener;
    private int ticks;

    public class_329(class_310 client) {
        this.client = client;
        this.chatHud = new class_338(client);
        this.chatListener = new class_335(client);
    }

    public void method_1753(class_4587 matrices, float tickDelta) {
        this.chatHud.method_1805(matrices, this.ticks);
        // Outside singleplayer the player list is up (the stand-in's list: the player's own name).
        if (!this.client.method_1542()) {
            this.method_27534(matrices, this.client.field_1772, new class_2585(this.client.method_1548().method_1676()), this.client.method_22683().method_4486() / 2, 10, 0xFFFFFF);
        }
    }

    public void method_1755(class_2556 type, class_2561 message, UUID sender) {
        // Every message type goes to the chat here; the game shows game-info messages above the
        // hotbar instead.
        this.chatListener.method_1794(type, message, sender);
    }

    public class_338 method_1743() {
        return this.chatHud;
    }

    public int getTicks() {
        return this.ticks;
    }

    void tick() {
        this.ticks++;
    }
}
