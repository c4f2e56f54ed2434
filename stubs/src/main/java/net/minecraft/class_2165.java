// CommandOutput (Minecraft 1.16.1 stand-in)
package net.minecraft;

import java.util.UUID;

public interface class_2165 {
    void method_9203(class_2561 message, UUID sender);
}
