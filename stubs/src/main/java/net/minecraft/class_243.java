// Vec3d (Minecraft 1.16.1 stand-in)
package net.minecraft;

public class class_243 implements class_2374 {
    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    @Override
    public double method_10216() {
        return this.field_1352;
    }

    @Override
    public double method_10214() {
        return this.field_1351;
    }

    @Override
    public double method_10215() {
        return this.field_1350;
    }
}
