// BlockPos (Minecraft 1.16.1 stand-in)
package net.minecraft;

public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    public class_2338(class_2382 pos) {
        this(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    /**
     * Always builds a new position; Minecraft returns this one when every offset is zero.
     */
    public class_2338 method_10069(int x, int y, int z) {
        return new class_2338(this.method_10263() + x, this.method_10264() + y, this.method_10260() + z);
    }
}
