// Stand-in for Minecraft 1.16.1: ModelPart (its boxes and where the next box's skin starts on the texture)
package net.minecraft;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

public class class_630 {
    private final ObjectList<class_628> field_3663 = new ObjectArrayList<>();
    private int field_3672;
    private int field_3670;

    public class_630 method_2850(int u, int v) {
        this.field_3672 = u;
        this.field_3670 = v;
        return this;
    }

    public class_630 method_2844(float x, float y, float z, float sizeX, float sizeY, float sizeZ) {
        this.field_3663.add(new class_628(x, y, z, sizeX, sizeY, sizeZ));
        return this;
    }

    // Stand-in for Minecraft 1.16.1: ModelPart.Cuboid
    public static class class_628 {
        public final float field_3645;
        public final float field_3644;
        public final float field_3643;
        public final float field_3648;
        public final float field_3647;
        public final float field_3646;

        /**
         * Unlike Minecraft's Cuboid, this stub keeps only the box's bounds: it builds no faces and
         * never takes the texture offset set by method_2850.
         */
        public class_628(float x, float y, float z, float sizeX, float sizeY, float sizeZ) {
            this.field_3645 = x;
            this.field_3644 = y;
            this.field_3643 = z;
            this.field_3648 = x + sizeX;
            this.field_3647 = y + sizeY;
            this.field_3646 = z + sizeZ;
        }
    }
}
