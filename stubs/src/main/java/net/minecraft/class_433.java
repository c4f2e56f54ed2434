// Stand-in for Minecraft 1.16.1: GameMenuScreen (only the way to the statistics)
package net.minecraft;

public class class_433 extends class_437 {
    public class_433() {
        super(new class_2588("menu.game"));
    }

    @Override
    protected void method_25426() {
        this.method_25411(new class_4185(this.field_22789 / 2 + 4, this.field_22790 / 4 + 32, 98, 20, new class_2588("gui.stats"),
                button -> this.field_22787.method_1507(new class_447(this, this.field_22787.field_1724.method_3143()))));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // The game's menu darkens the background first; this one does not.
        this.method_27534(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 40, 0xFFFFFF);
        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}
