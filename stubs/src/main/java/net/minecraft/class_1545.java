// BlazeEntity (Minecraft 1.16.1 stand-in)
package net.minecraft;

public class class_1545 extends class_1309 {
    /**
     * Takes only the world; Minecraft's constructor also takes the entity type.
     */
    public class_1545(class_1937 world) {
        super(world);
    }
}
