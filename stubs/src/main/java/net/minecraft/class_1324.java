// EntityAttributeInstance (Minecraft 1.16.1 stand-in): no modifiers, so the value is the base value.
package net.minecraft;

public class class_1324 {
    private double baseValue;

    public class_1324(class_1320 attribute) {
        this.baseValue = attribute.getDefaultValue();
    }

    public void method_6192(double baseValue) {
        this.baseValue = baseValue;
    }

    public double getValue() {
        return this.baseValue;
    }
}
