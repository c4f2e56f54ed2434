// LivingEntity (Minecraft 1.16.1 stand-in)
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public abstract class class_1309 extends class_1297 {
    private final Map<class_1320, class_1324> attributes = new HashMap<>();
    private float health;

    protected class_1309(class_1937 world) {
        super(world);
        // The only attribute held here, so any other attribute gives null, unlike a real living
        // entity, which carries its type's full default set.
        this.attributes.put(class_5134.field_23716, new class_1324(class_5134.field_23716));
        this.health = this.getMaxHealth();
    }

    @Nullable
    public class_1324 method_5996(class_1320 attribute) {
        return this.attributes.get(attribute);
    }

    public float getMaxHealth() {
        return (float) this.method_5996(class_5134.field_23716).getValue();
    }

    public void method_6033(float health) {
        this.health = Math.max(0.0F, Math.min(health, this.getMaxHealth()));
    }
}
