// ClientPlayNetworkHandler (Minecraft 1.16.1 stand-in): the client end of the integrated connection; each side's packets run on the other side's thread.
package net.minecraft;

import java.util.UUID;

public class class_634 {
    private final class_310 client;
    class_3244 connection;

    public class_634(class_310 client) {
        this.client = client;
    }

    @SuppressWarnings("unchecked")
    public void method_2883(class_2596<?> packet) {
        class_3244 server = this.connection;
        if (server != null) {
            server.server.execute(() -> {
                if (this.connection == server) {
                    ((class_2596<class_3244>) packet).method_11054(server);
                }
            });
        }
    }

    void onGameMessage(class_2556 type, class_2561 message, UUID sender) {
        this.client.execute(() -> this.client.field_1705.method_1755(type, message, sender));
    }

    void onDisconnected(class_2561 reason) {
        this.connection = null;
        this.client.execute(() -> {
            // The reason goes to standard output, where the game shows it on a disconnected screen
            // instead.
            System.out.println("[disconnect] " + reason.getString());
            this.client.method_18099();
        });
    }
}
