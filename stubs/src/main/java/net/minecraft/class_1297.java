// Entity (Minecraft 1.16.1 stand-in): a position in a world; nothing moves it but teleports.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    public class_1937 field_6002;
    public int field_6024;
    public int field_5980;
    private class_243 pos;
    private class_2338 blockPos;

    protected class_1297(class_1937 world) {
        this.field_6002 = world;
        this.method_5859(0.0D, 0.0D, 0.0D);
    }

    public class_1937 method_5770() {
        return this.field_6002;
    }

    public class_243 method_19538() {
        return this.pos;
    }

    public class_2338 method_24515() {
        return this.blockPos;
    }

    public void method_5859(double x, double y, double z) {
        this.pos = new class_243(x, y, z);
        this.blockPos = new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        this.field_6024 = this.blockPos.method_10263() >> 4;
        this.field_5980 = this.blockPos.method_10260() >> 4;
    }

    // Nothing in the stand-in world removes an entity, so nothing calls this.
    protected void method_5825() {
    }

    public class_2168 method_5671() {
        // The source carries only the entity, the server world and the permission level;
        // Minecraft's also holds the entity's position, rotation, name and server.
        return new class_2168(this, this.field_6002 instanceof class_3218 world ? world : null, this.permissionLevel());
    }

    protected int permissionLevel() {
        return 0;
    }

    public void method_9203(class_2561 message, UUID sender) {
    }
}
