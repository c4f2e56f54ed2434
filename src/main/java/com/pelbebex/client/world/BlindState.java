/*
 * Whether the player of this world has already left the overworld blind (with blaze rods and ender
 * pearls). Kept with the world, so the blind travel counts once per world.
 */
package com.pelbebex.client.world;

import net.minecraft.class_18;
import net.minecraft.class_2487;

public class BlindState extends class_18 {
    private boolean blinded = false;

    public BlindState() {
        super("blind_state");
    }

    public boolean isBlinded() {
        return this.blinded;
    }

    public void setBlinded(boolean blinded) {
        this.blinded = blinded;
        this.method_80();
    }

    @Override
    public void method_77(class_2487 tag) {
        this.blinded = tag.method_10577("Blinded");
    }

    @Override
    public class_2487 method_75(class_2487 tag) {
        tag.method_10556("Blinded", this.blinded);
        return tag;
    }
}
