// PiglinEntity (Minecraft 1.16.1 stand-in)
package net.minecraft;

public class class_4836 extends class_1309 {
    /**
     * Takes only the world; the game's constructor also takes the entity type.
     */
    public class_4836(class_1937 world) {
        super(world);
    }
}
