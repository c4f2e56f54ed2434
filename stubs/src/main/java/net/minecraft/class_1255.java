// Stand-in for Minecraft 1.16.1: ThreadExecutor
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public abstract class class_1255<R extends Runnable> implements Executor {
    private final String name;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    protected class_1255(String name) {
        this.name = name;
    }

    @Override
    public void execute(Runnable task) {
        this.tasks.add(task);
    }

    /** Queues the task for the executor's thread, even when called on it. */
    public void method_18858(Runnable task) {
        this.tasks.add(task);
    }

    /** Runs the tasks queued so far; tasks they queue wait for the next call. */
    public void runTasks() {
        for (int n = this.tasks.size(); n > 0; n--) {
            Runnable task = this.tasks.poll();
            if (task == null) return;
            try {
                task.run();
            } catch (RuntimeException e) {
                System.err.println("Error executing task on " + this.name);
                e.printStackTrace();
            }
        }
    }

    public boolean hasTasks() {
        return !this.tasks.isEmpty();
    }
}
