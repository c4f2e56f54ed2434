// Stand-in for Minecraft 1.16.1: AbstractParentElement
package net.minecraft;

public abstract class class_362 extends class_332 implements class_4069 {
    private class_364 focused;
    private boolean dragging;

    @Override
    public boolean method_25397() {
        return this.dragging;
    }

    @Override
    public void method_25398(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public class_364 method_25399() {
        return this.focused;
    }

    @Override
    public void method_25395(class_364 focused) {
        this.focused = focused;
    }
}
