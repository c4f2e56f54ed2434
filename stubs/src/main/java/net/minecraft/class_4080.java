// Stand-in for Minecraft 1.16.1: SinglePreparationResourceReloadListener
package net.minecraft;

public abstract class class_4080<T> {
    protected abstract T method_18789(class_3300 manager, class_3695 profiler);

    protected abstract void method_18635(T prepared, class_3300 manager, class_3695 profiler);

    /**
     * Runs both steps on the caller's thread; the game prepares off-thread.
     */
    public void reload(class_3300 manager, class_3695 profiler) {
        this.method_18635(this.method_18789(manager, profiler), manager, profiler);
    }
}
