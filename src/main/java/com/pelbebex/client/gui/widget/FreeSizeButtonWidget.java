/*
 * A button that looks right at any width and height: a flat dark body with a 1 px frame, white
 * while hovered and grey otherwise, and the message centred on both axes. The vanilla texture only
 * fits buttons 20 px high. While hovered it still hands the pointer to its tooltip supplier.
 */
package com.pelbebex.client.gui.widget;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_4587;

public class FreeSizeButtonWidget extends class_4185 {

    public FreeSizeButtonWidget(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress) {
        super(x, y, width, height, message, onPress);
    }

    public FreeSizeButtonWidget(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress, class_4185.class_5316 tooltipSupplier) {
        super(x, y, width, height, message, onPress, tooltipSupplier);
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        int right = this.field_22760 + this.field_22758;
        int bottom = this.field_22761 + this.field_22759;
        int frame = !this.field_22763 ? 0xFF303030 : this.method_25367() ? 0xFFFFFFFF : 0xFF808080;
        method_25294(matrices, this.field_22760, this.field_22761, right, bottom, frame);
        method_25294(matrices, this.field_22760 + 1, this.field_22761 + 1, right - 1, bottom - 1, this.field_22763 ? 0xCC202020 : 0xCC101010);
        this.method_27534(matrices, class_310.method_1551().field_1772, this.method_25369(), this.field_22760 + this.field_22758 / 2, this.field_22761 + (this.field_22759 - 8) / 2, this.field_22763 ? 0xFFFFFF : 0xA0A0A0);
        if (this.method_25367()) {
            this.method_25352(matrices, mouseX, mouseY);
        }
    }
}
