// Stand-in for Minecraft 1.16.1: ChatHudListener
package net.minecraft;

import java.util.UUID;

public class class_335 {
    private final class_310 client;

    public class_335(class_310 client) {
        this.client = client;
    }

    public void method_1794(class_2556 type, class_2561 message, UUID sender) {
        this.client.field_1705.method_1743().method_27147(message);
    }
}
