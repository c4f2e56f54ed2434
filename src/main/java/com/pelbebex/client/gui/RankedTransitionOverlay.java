/*
 * A black cover over the whole screen for the switch into a match world: it fades in, stays while
 * the world is set up, then fades out, takes itself off the client and calls its callback. The
 * fade is timed by the clock, so a worker can poll isFadeInFinished and the server's setup
 * callback can start the fade-out from any thread.
 */
package com.pelbebex.client.gui;

import java.util.function.Consumer;

import net.minecraft.class_310;
import net.minecraft.class_4071;
import net.minecraft.class_4587;

public class RankedTransitionOverlay extends class_4071 {
    private static final long FADE_TIME = 500L;

    private final Consumer<RankedTransitionOverlay> onFinished;
    private volatile long fadeInStart = -1;
    private volatile long fadeOutStart = -1;

    /**
     * With covered set, the overlay starts already faded in.
     */
    public RankedTransitionOverlay(Consumer<RankedTransitionOverlay> onFinished, boolean covered) {
        this.onFinished = onFinished;
        if (covered) this.fadeInStart = 0;
    }

    public void fadeIn() {
        this.fadeInStart = System.currentTimeMillis();
    }

    public boolean isFadeInFinished() {
        return this.fadeInStart >= 0 && progress(this.fadeInStart) >= 1.0F;
    }

    public void fadeOut() {
        this.fadeOutStart = System.currentTimeMillis();
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        class_310 client = class_310.method_1551();
        float alpha = this.fadeOutStart >= 0 ? 1.0F - progress(this.fadeOutStart) : this.fadeInStart >= 0 ? progress(this.fadeInStart) : 0.0F;
        method_25294(matrices, 0, 0, client.method_22683().method_4486(), client.method_22683().method_4502(), (int) (alpha * 255) << 24);
        if (this.fadeOutStart >= 0 && alpha <= 0.0F) {
            client.method_18502(null);
            this.onFinished.accept(this);
        }
    }

    private static float progress(long start) {
        return Math.min(1.0F, (System.currentTimeMillis() - start) / (float) FADE_TIME);
    }
}
