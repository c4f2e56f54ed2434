// IntegratedServer (Minecraft 1.16.1 stand-in): the server of a singleplayer world, created by the client and ticked by its loop.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_1132 extends MinecraftServer {
    public class_1132(class_5219 saveProperties) {
        super(saveProperties);
    }
}
