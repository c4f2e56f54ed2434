// PlayerEntity (Minecraft 1.16.1 stand-in)
package net.minecraft;

import java.util.Optional;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    public final class_1661 field_7514 = new class_1661();
    private final GameProfile gameProfile;

    public class_1657(class_1937 world, class_2338 pos, GameProfile profile) {
        super(world);
        this.gameProfile = profile;
        this.method_5859(pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D);
    }

    public GameProfile getGameProfile() {
        return this.gameProfile;
    }

    /**
     * This is only the plain profile name; the game's player display name also carries team
     * decoration, a hover event and a click event.
     */
    public class_2561 getDisplayName() {
        return new class_2585(this.gameProfile.getName());
    }

    // The stand-in world has no beds or respawn anchors, so only a set spawn point with room to stand counts.
    public static Optional<class_243> method_26091(class_3218 world, class_2338 pos, boolean spawnPointSet, boolean alive) {
        if (!spawnPointSet || world.method_8320(pos).method_26207().method_15801() || world.method_8320(pos.method_10069(0, 1, 0)).method_26207().method_15801()) {
            return Optional.empty();
        }
        return Optional.of(new class_243(pos.method_10263() + 0.5D, pos.method_10264() + 0.1D, pos.method_10260() + 0.5D));
    }
}
