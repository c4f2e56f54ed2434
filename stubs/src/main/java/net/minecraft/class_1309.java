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
        this.attributes.put(class_5134.field_23716, new class_1324(class_5134.field_23716));
        this.health = this.getMaxHealth();
    }

    @Nullable
    public class_1324 method_5996(class_1320 attribute) {
        return this.attributes.get(attribute);
    }

    public float getHealth() {
        return this.health;
    }

    public float getMaxHealth() {
        return (float) this.method_5996(class_5134.field_23716).getValue();
    }

    public void method_6033(float health) {
        this.health = Math.max(0.0F, Math.min(health, this.getMaxHealth()));
    }

    // Only the server world applies damage; the blow that leaves no health kills.
    public boolean damage(class_1282 source, float amount) {
        if (!(this.field_6002 instanceof class_3218) || this.health <= 0.0F) {
            return false;
        }
        this.method_6033(this.health - amount);
        if (this.health <= 0.0F) {
            this.method_6078(source);
        }
        return true;
    }

    // The stand-in drops no loot or experience.
    public void method_6078(class_1282 source) {
    }

    @Override
    protected void method_5825() {
        this.damage(class_1282.field_5849, 4.0F);
    }
}
