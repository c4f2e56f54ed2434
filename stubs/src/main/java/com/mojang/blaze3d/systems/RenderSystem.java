// Stand-in for Minecraft 1.16.1's RenderSystem: nothing is drawn; recorded render calls run on the client thread.
package com.mojang.blaze3d.systems;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.class_4573;

public final class RenderSystem {
    private static final Queue<class_4573> recordingQueue = new ConcurrentLinkedQueue<>();

    private RenderSystem() {
    }

    public static void recordRenderCall(class_4573 call) {
        recordingQueue.add(call);
    }

    /** Runs the recorded calls; the client does this at the start of each frame. */
    public static void replayQueue() {
        for (class_4573 call; (call = recordingQueue.poll()) != null; ) call.execute();
    }

    public static void color3f(float red, float green, float blue) {
    }

    public static void color4f(float red, float green, float blue, float alpha) {
    }

    public static void defaultBlendFunc() {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void pushMatrix() {
    }

    public static void popMatrix() {
    }

    public static void scalef(float x, float y, float z) {
    }

    public static void translatef(float x, float y, float z) {
    }

    public static void enableScissor(int x, int y, int width, int height) {
    }

    public static void disableScissor() {
    }
}
