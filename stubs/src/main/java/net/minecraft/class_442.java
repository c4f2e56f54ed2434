// Stand-in for Minecraft 1.16.1: TitleScreen
package net.minecraft;

public class class_442 extends class_437 {
    public class_442() {
        super(new class_2585("Minecraft"));
    }

    @Override
    protected void method_25426() {
        int y = this.field_22790 / 4 + 48;
        // There are no worlds to pick from, so singleplayer stays off.
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, y, 200, 20, new class_2588("menu.singleplayer"), button -> { })).field_22763 = false;
        this.method_25411(new class_4185(this.field_22789 / 2 + 2, y + 84, 98, 20, new class_2588("menu.quit"), button -> this.field_22787.method_1592()));
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Draws the title as text at y 30, where the game draws its logo image.
        this.method_27534(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 30, 0xFFFFFF);
        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}
