// ServerPlayerEntity (Minecraft 1.16.1 stand-in)
package net.minecraft;

import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public class class_3222 extends class_1657 {
    public final class_3225 field_13974;
    public final MinecraftServer field_13995;
    public class_3244 networkHandler;
    private final class_3442 field_13966;
    private class_5321<class_1937> field_23191 = class_1937.field_25179;
    @Nullable
    private class_2338 field_23192;
    private boolean field_23193;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile, class_3225 interactionManager) {
        super(world, world.getSpawnPos(), profile);
        this.field_13995 = server;
        this.field_13974 = interactionManager;
        this.field_13966 = new class_3442();
    }

    public class_3218 method_14220() {
        return (class_3218) this.field_6002;
    }

    public class_3442 method_14248() {
        return this.field_13966;
    }

    // Ticked once a tick by the player's network handler.
    public void method_14226() {
        this.field_13966.increaseStat(this, class_3468.field_15419.method_14956(class_3468.field_15417), 1);
    }

    // Declared here, as in vanilla, because a mixin can only shadow what its target class declares.
    @Override
    public void method_5859(double x, double y, double z) {
        super.method_5859(x, y, z);
    }

    // Nothing moves in the stand-in world, so nothing lands.
    protected void method_5623(double heightDifference, boolean onGround, class_2680 landedState, class_2338 landedPosition) {
    }

    // Nothing in the stand-in world deals damage, so nothing calls this.
    public void method_6078(class_1282 source) {
    }

    public class_1297 method_5731(class_3218 destination) {
        this.method_14220().players.remove(this);
        this.field_6002 = destination;
        destination.players.add(this);
        return this;
    }

    @Nullable
    public class_2338 method_26280() {
        return this.field_23192;
    }

    public class_5321<class_1937> method_26281() {
        return this.field_23191;
    }

    public boolean method_26282() {
        return this.field_23193;
    }

    // The local player hosts the integrated server, so it is an operator whenever cheats are on.
    @Override
    protected int permissionLevel() {
        return this.field_13995.method_3760().areCheatsAllowed() ? 4 : 0;
    }

    @Override
    public void method_9203(class_2561 message, UUID sender) {
        this.networkHandler.sendMessage(message, class_2556.field_11735, sender);
    }
}
