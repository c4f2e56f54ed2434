/*
 * Implemented on class_310 by a mixin: tasks queued here run on the client thread from the render
 * loop, at the start of a frame, where leaving and creating worlds is safe.
 */
package com.pelbebex.client.vanillafix;

public interface RenderTaskQueue {
    void ranked$addRenderTask(Runnable task);
}
