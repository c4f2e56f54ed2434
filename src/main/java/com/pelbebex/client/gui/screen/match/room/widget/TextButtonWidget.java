/*
 * Button that draws no face or label. It calls method_25352 with the mouse position only while
 * hovered. Presses and the tooltip supplier are handed on to the superclass.
 */
package com.pelbebex.client.gui.screen.match.room.widget;

import net.minecraft.class_2585;
import net.minecraft.class_4185;
import net.minecraft.class_4587;

// an invisible button that only shows its tooltip while hovered.
public class TextButtonWidget extends class_4185 {

    public TextButtonWidget(int x, int y, int width, int height, class_4185.class_4241 onPress, class_4185.class_5316 tooltipSupplier) {
        super(x, y, width, height, class_2585.field_24366, onPress, tooltipSupplier);
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Overriding method_25359 replaces all of the button's own drawing. This check is the only
        // output left.
        if (this.method_25367()) {
            this.method_25352(matrices, mouseX, mouseY);
        }
    }
}
