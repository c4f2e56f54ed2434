/*
 * Gives class_310 its render-task queue: tasks queued from any thread run on the client thread at
 * the head of the next method_1523 frame, before the frame's own work.
 */
package com.pelbebex.client.mixin.vanillafix;

import com.pelbebex.client.vanillafix.RenderTaskQueue;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public class MixinMinecraftClient implements RenderTaskQueue {
    @Unique
    private final Queue<Runnable> renderTasks = new ConcurrentLinkedQueue<>();

    @Override
    public void ranked$addRenderTask(Runnable task) {
        this.renderTasks.add(task);
    }

    @Inject(method = "method_1523", at = @At("HEAD"))
    private void runRenderTasks(boolean tick, CallbackInfo ci) {
        // Only the tasks queued so far; a task that queues another leaves it for the next frame.
        for (int n = this.renderTasks.size(); n > 0; n--) {
            this.renderTasks.poll().run();
        }
    }
}
