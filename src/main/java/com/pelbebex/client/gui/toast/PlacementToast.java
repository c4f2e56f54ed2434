/*
 * How far the player is through the placement matches that give a first rating, as reported by the
 * server: a fraction from 0 to 1, shown as a percentage and a bar. Shown for five seconds through
 * ToastHud, which puts up the next queued toast once this one is gone.
 */
package com.pelbebex.client.gui.toast;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_368;
import net.minecraft.class_374;
import net.minecraft.class_4587;

public class PlacementToast implements class_368 {
    private final double progress;
    private boolean done = false;

    public PlacementToast(double progress) {
        this.progress = progress;
    }

    @Override
    public class_368.class_369 method_1986(class_4587 matrices, class_374 manager, long startTime) {
        class_332.method_25294(matrices, 0, 0, this.method_29049(), this.method_29050(), 0xE0000000);
        manager.method_1996().field_1772.method_27517(matrices, new class_2588("projectelo.toast.placement", Math.round(this.progress * 100)), 6, 7, 0xFFFFFF);
        class_332.method_25294(matrices, 6, 22, 6 + (int) ((this.method_29049() - 12) * this.progress), 25, 0xFF55FF55);
        if (startTime < 5000L) return class_368.class_369.field_2210;
        // The next toast is put up from the client's task queue, outside the toast manager's drawing.
        if (!this.done) {
            this.done = true;
            class_310.method_1551().execute(() -> ToastHud.showNext(true));
        }
        return class_368.class_369.field_2209;
    }
}
