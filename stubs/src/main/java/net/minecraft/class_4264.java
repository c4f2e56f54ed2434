// Stand-in for Minecraft 1.16.1: AbstractPressableButtonWidget
package net.minecraft;

public abstract class class_4264 extends class_339 {
    public class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public abstract void method_25306();

    @Override
    public void method_25348(double mouseX, double mouseY) {
        this.method_25306();
    }

    /** Enter, space or keypad enter press a focused button. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!this.field_22763 || !this.field_22764 || keyCode != 257 && keyCode != 32 && keyCode != 335) return false;
        this.method_25354(class_310.method_1551().method_1483());
        this.method_25306();
        return true;
    }
}
