// Vec3i (Minecraft 1.16.1 stand-in)
package net.minecraft;

public class class_2382 {
    private final int x;
    private final int y;
    private final int z;

    public class_2382(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() {
        return this.x;
    }

    public int method_10264() {
        return this.y;
    }

    public int method_10260() {
        return this.z;
    }

    // Measured from the block's centre to the position.
    public boolean method_19769(class_243 pos, double distance) {
        double dx = this.x + 0.5 - pos.field_1352;
        double dy = this.y + 0.5 - pos.field_1351;
        double dz = this.z + 0.5 - pos.field_1350;
        return dx * dx + dy * dy + dz * dz < distance * distance;
    }

    public boolean method_19771(class_2382 vec, double distance) {
        double dx = this.x - vec.x;
        double dy = this.y - vec.y;
        double dz = this.z - vec.z;
        return dx * dx + dy * dy + dz * dz < distance * distance;
    }

    public String method_23854() {
        return this.x + ", " + this.y + ", " + this.z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2382 v && v.x == this.x && v.y == this.y && v.z == this.z;
    }

    @Override
    public int hashCode() {
        return (this.y + this.z * 31) * 31 + this.x;
    }
}
