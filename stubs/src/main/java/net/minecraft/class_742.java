// AbstractClientPlayerEntity (Minecraft 1.16.1 stand-in)
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_742 extends class_1657 {
    public class_742(class_1937 world, GameProfile profile) {
        super(world, world.getSpawnPos(), profile);
    }
}
