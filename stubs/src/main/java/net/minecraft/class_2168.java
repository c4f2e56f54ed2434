// ServerCommandSource (Minecraft 1.16.1 stand-in)
package net.minecraft;

public class class_2168 {
    private final class_1297 output;
    private final class_3218 world;
    private final int level;

    public class_2168(class_1297 output, class_3218 world, int level) {
        this.output = output;
        this.world = world;
        this.level = level;
    }

    public boolean hasPermissionLevel(int level) {
        return this.level >= level;
    }

    public class_3218 getWorld() {
        return this.world;
    }

    /**
     * This always goes to the output entity; the game's method also takes a flag for broadcasting
     * to operators.
     */
    public void sendFeedback(class_2561 message) {
        this.output.method_9203(message, class_156.field_25140);
    }
}
