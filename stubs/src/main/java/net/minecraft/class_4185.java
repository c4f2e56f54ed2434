// Stand-in for Minecraft 1.16.1: ButtonWidget
package net.minecraft;

public class class_4185 extends class_4264 {
    protected final class_4241 onPress;
    protected final class_5316 tooltipSupplier;

    public class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        this(x, y, width, height, message, onPress, (button, matrices, mouseX, mouseY) -> { });
    }

    public class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_5316 tooltipSupplier) {
        super(x, y, width, height, message);
        this.onPress = onPress;
        this.tooltipSupplier = tooltipSupplier;
    }

    @Override
    public void method_25306() {
        this.onPress.onPress(this);
    }

    @Override
    public void method_25352(class_4587 matrices, int mouseX, int mouseY) {
        this.tooltipSupplier.onTooltip(this, matrices, mouseX, mouseY);
    }

    // Stand-in for Minecraft 1.16.1: ButtonWidget.PressAction
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    // Stand-in for Minecraft 1.16.1: ButtonWidget.TooltipSupplier
    public interface class_5316 {
        void onTooltip(class_4185 button, class_4587 matrices, int mouseX, int mouseY);
    }
}
