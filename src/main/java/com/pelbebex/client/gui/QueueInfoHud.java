/*
 * The current queue on the HUD, over screens and the world alike: the queued match type and the
 * opponent once one is paired. It is put up as a toast when a match handler reports a change and
 * stays up, re-reading the queue each frame, until there is no current queue. The handlers call
 * onUpdate from the socket thread, before they set the opponent; reading at draw time shows the
 * opponent they set.
 */
package com.pelbebex.client.gui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.OnlineQueue;
import com.pelbebex.client.info.player.OnlinePlayer;

import java.util.Optional;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_368;
import net.minecraft.class_374;
import net.minecraft.class_4587;

public class QueueInfoHud implements class_368 {
    private static final QueueInfoHud INSTANCE = new QueueInfoHud();
    // Read and written on the client thread only.
    private boolean shown = false;

    public static QueueInfoHud getInstance() {
        return INSTANCE;
    }

    public void onUpdate() {
        class_310.method_1551().execute(() -> {
            if (this.shown || !PelbeBexClient.getCurrentQueue().isPresent()) return;
            this.shown = true;
            class_310.method_1551().method_1566().method_1999(this);
        });
    }

    @Override
    public class_368.class_369 method_1986(class_4587 matrices, class_374 manager, long startTime) {
        Optional<OnlineQueue> queue = PelbeBexClient.getCurrentQueue();
        if (!queue.isPresent()) {
            this.shown = false;
            return class_368.class_369.field_2209;
        }
        class_327 textRenderer = manager.method_1996().field_1772;
        class_332.method_25294(matrices, 0, 0, this.method_29049(), this.method_29050(), 0xE0000000);
        textRenderer.method_27517(matrices, new class_2588(queue.get().getMatchType().getKey()), 6, 7, 0xFFFF55);
        OnlinePlayer opponent = queue.get().getOpponent();
        class_2561 text = opponent == null ? new class_2588("projectelo.text.searching_match") : new class_2588("projectelo.text.opponent", opponent.getNickname());
        textRenderer.method_27517(matrices, text, 6, 18, 0xFFFFFF);
        return class_368.class_369.field_2210;
    }
}
