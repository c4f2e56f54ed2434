// Stand-in for Minecraft 1.16.1: AbstractButtonWidget
package net.minecraft;

public abstract class class_339 extends class_332 implements class_4068, class_364 {
    public static final class_2960 field_22757 = new class_2960("textures/gui/widgets.png");
    protected int field_22758;
    public int field_22759;
    public int field_22760;
    public int field_22761;
    private class_2561 message;
    protected boolean hovered;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    private boolean focused;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.field_22760 = x;
        this.field_22761 = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        if (this.field_22764) {
            this.hovered = mouseX >= this.field_22760 && mouseY >= this.field_22761 && mouseX < this.field_22760 + this.field_22758 && mouseY < this.field_22761 + this.field_22759;
            this.method_25359(matrices, mouseX, mouseY, delta);
        }
    }

    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        class_310 client = class_310.method_1551();
        // Binds the widgets texture but draws nothing from it, unlike Minecraft, which draws the
        // button's textured background here before the background hook and the label.
        client.method_1531().method_22813(field_22757);
        this.method_25353(matrices, client, mouseX, mouseY);
        this.method_27534(matrices, client.field_1772, this.method_25369(), this.field_22760 + this.field_22758 / 2, this.field_22761 + (this.field_22759 - 8) / 2, this.field_22763 ? 0xFFFFFF : 0xA0A0A0);
        if (this.method_25367()) this.method_25352(matrices, mouseX, mouseY);
    }

    protected void method_25353(class_4587 matrices, class_310 client, int mouseX, int mouseY) {
    }

    public void method_25352(class_4587 matrices, int mouseX, int mouseY) {
    }

    public void method_25348(double mouseX, double mouseY) {
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0 && this.method_25361(mouseX, mouseY)) {
            this.method_25354(class_310.method_1551().method_1483());
            this.method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return button == 0;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return button == 0;
    }

    protected boolean method_25361(double mouseX, double mouseY) {
        return this.field_22763 && this.field_22764 && mouseX >= this.field_22760 && mouseY >= this.field_22761
                && mouseX < this.field_22760 + this.field_22758 && mouseY < this.field_22761 + this.field_22759;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return this.method_25361(mouseX, mouseY);
    }

    @Override
    public boolean method_25407(boolean lookForwards) {
        if (!this.field_22763 || !this.field_22764) return false;
        this.focused = !this.focused;
        return this.focused;
    }

    public void method_25354(class_1144 soundManager) {
        soundManager.method_4873(new class_1109(class_3417.field_15015));
    }

    public class_2561 method_25369() {
        return this.message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public int method_25368() {
        return this.field_22758;
    }

    public void method_25358(int width) {
        this.field_22758 = width;
    }

    public int method_25364() {
        return this.field_22759;
    }

    public boolean method_25367() {
        return this.hovered || this.focused;
    }

    public boolean method_25370() {
        return this.focused;
    }

    public void method_25365(boolean focused) {
        this.focused = focused;
    }
}
