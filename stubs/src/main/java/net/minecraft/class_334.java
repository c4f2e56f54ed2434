// Stand-in for Minecraft 1.16.1: ClientChatListener
package net.minecraft;

import java.util.UUID;

public interface class_334 {
    void method_1794(class_2556 type, class_2561 message, UUID sender);
}
