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
        this.field_13966 = server.method_3760().statHandler(profile);
    }

    public class_3218 method_14220() {
        return (class_3218) this.field_6002;
    }

    public class_3442 method_14248() {
        return this.field_13966;
    }

    // Ticked once a tick by the player's network handler.
    public void method_14226() {
        super.method_5773();
    }

    // Declared here, as in vanilla, because a mixin can only shadow what its target class declares.
    @Override
    public void method_5859(double x, double y, double z) {
        super.method_5859(x, y, z);
    }

    @Override
    protected void method_5623(double heightDifference, boolean onGround, class_2680 landedState, class_2338 landedPosition) {
        super.method_5623(heightDifference, onGround, landedState, landedPosition);
    }

    @Override
    public void increaseStat(class_3445<?> stat, int amount) {
        this.field_13966.increaseStat(this, stat, amount);
    }

    @Override
    public void method_6078(class_1282 source) {
        if (!this.method_14220().method_8450().method_8355(class_1928.field_19389)) {
            this.field_7514.clear();
        }
        super.method_6078(source);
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

    // On respawn: the inventory carries over only when alive or kept by the rule, the spawn point always.
    void copyFrom(class_3222 old, boolean alive) {
        if (alive || this.method_14220().method_8450().method_8355(class_1928.field_19389)) {
            this.field_7514.copyFrom(old.field_7514);
        }
        this.field_23191 = old.field_23191;
        this.field_23192 = old.field_23192;
        this.field_23193 = old.field_23193;
    }
}
