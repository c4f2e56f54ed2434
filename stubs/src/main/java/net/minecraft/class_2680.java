// BlockState (Minecraft 1.16.1 stand-in): the stand-in world is made of stone and air.
package net.minecraft;

public class class_2680 {
    static final class_2680 STONE = new class_2680(new class_3614(true));
    static final class_2680 AIR = new class_2680(new class_3614(false));
    private final class_3614 material;

    private class_2680(class_3614 material) {
        this.material = material;
    }

    public class_3614 method_26207() {
        return this.material;
    }
}
