/*
 * Shows the server's toasts one after another rather than stacked: a queued toast goes up only once
 * the one before it has gone. Socket handlers queue from their own thread; the toasts are handed to
 * the game's toast manager on the client thread.
 */
package com.pelbebex.client.gui.toast;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.class_310;

public final class ToastHud {
    private static final Queue<PlacementToast> QUEUE = new ConcurrentLinkedQueue<>();
    // Read and written on the client thread only.
    private static boolean showing = false;

    private ToastHud() {
    }

    public static void addQueue(PlacementToast toast) {
        QUEUE.add(toast);
        class_310.method_1551().execute(() -> showNext(false));
    }

    /**
     * Puts up the next queued toast unless one is still shown; previousDone reports that the shown
     * one has just gone.
     */
    static void showNext(boolean previousDone) {
        if (previousDone) showing = false;
        if (showing || QUEUE.isEmpty()) return;
        showing = true;
        class_310.method_1551().method_1566().method_1999(QUEUE.poll());
    }
}
