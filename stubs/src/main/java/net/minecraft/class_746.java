// ClientPlayerEntity (Minecraft 1.16.1 stand-in)
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_1657 {
    public final class_634 field_3944;
    private final class_3469 statHandler = new class_3469();

    public class_746(class_1937 world, class_634 networkHandler, GameProfile profile) {
        super(world, world.getSpawnPos(), profile);
        this.field_3944 = networkHandler;
    }

    public void method_3142(String message) {
        this.field_3944.method_2883(new class_2797(message));
    }

    public class_3469 method_3143() {
        return this.statHandler;
    }

    /**
     * Empty in this stub, whereas Minecraft's client player tick moves and updates the player each
     * tick.
     */
    public void method_5773() {
    }
}
