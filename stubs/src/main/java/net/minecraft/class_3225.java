// ServerPlayerInteractionManager (Minecraft 1.16.1 stand-in)
package net.minecraft;

public class class_3225 {
    private final class_1934 gameMode;

    /**
     * The mode is fixed here; Minecraft's constructor takes the world and lets the mode change
     * later.
     */
    public class_3225(class_1934 gameMode) {
        this.gameMode = gameMode;
    }

    public class_1934 method_14257() {
        return this.gameMode;
    }
}
