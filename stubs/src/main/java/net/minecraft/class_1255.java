// Stand-in for Minecraft 1.16.1: ThreadExecutor
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public abstract class class_1255<R extends Runnable> implements Executor {
    private final String name;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile Thread thread = Thread.currentThread();

    protected class_1255(String name) {
        this.name = name;
    }

    /** The thread the queued tasks run on; the console makes its calling thread the client's. */
    public void setThread(Thread thread) {
        this.thread = thread;
    }

    public boolean isOnThread() {
        return Thread.currentThread() == this.thread;
    }

    @Override
    public void execute(Runnable task) {
        this.tasks.add(task);
    }

    /** Runs the task now when called on the executor's thread, else queues it. */
    public void method_18858(Runnable task) {
        if (this.isOnThread()) {
            task.run();
        } else {
            this.execute(task);
        }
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
