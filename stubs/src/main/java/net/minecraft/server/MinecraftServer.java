// MinecraftServer (Minecraft 1.16.1 stand-in): the integrated server, its dimensions held in memory, ticked by the client loop.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1255;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5219;
import net.minecraft.class_5321;
import org.jetbrains.annotations.Nullable;

public class MinecraftServer extends class_1255<Runnable> {
    private final class_5219 saveProperties;
    private final class_3324 playerManager = new class_3324(this);
    private final class_2170 commandManager = new class_2170();
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private volatile boolean running = true;

    public MinecraftServer(class_5219 saveProperties) {
        super("Server");
        this.saveProperties = saveProperties;
        saveProperties.method_28057().getDimensions().forEach((key, seed) -> this.worlds.put(key, new class_3218(this, key, seed)));
    }

    public class_2170 method_3734() {
        return this.commandManager;
    }

    public class_3324 method_3760() {
        return this.playerManager;
    }

    public class_5219 method_27728() {
        return this.saveProperties;
    }

    public class_3218 method_30002() {
        return this.worlds.get(class_1937.field_25179);
    }

    public Iterable<class_3218> method_3738() {
        return this.worlds.values();
    }

    @Nullable
    public class_3218 getWorld(class_5321<class_1937> key) {
        return this.worlds.get(key);
    }

    public boolean method_3806() {
        return this.running;
    }

    // Nothing is saved: the stand-in's worlds live only as long as the server.
    public void method_3747(boolean waitForShutdown) {
        this.running = false;
    }

    // One server tick: the queued tasks, then every connected player.
    public void tick() {
        if (!this.running) return;
        this.runTasks();
        this.playerManager.tick();
    }
}
