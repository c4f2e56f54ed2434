// IntegratedServer (Minecraft 1.16.1 stand-in): the server of a singleplayer world, created by the client and ticked by its loop.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_1132 extends MinecraftServer {
    private int worldGenQueueSize = 1;
    private int worldGenPriority = 0;

    public class_1132(class_5219 saveProperties) {
        super(saveProperties);
    }

    // The stand-in generates no terrain, so the world-generation queue settings are only kept.
    public void setWorldGenQueue(int size, int priority) {
        this.worldGenQueueSize = size;
        this.worldGenPriority = priority;
    }

    public int getWorldGenQueueSize() {
        return this.worldGenQueueSize;
    }

    public int getWorldGenPriority() {
        return this.worldGenPriority;
    }
}
