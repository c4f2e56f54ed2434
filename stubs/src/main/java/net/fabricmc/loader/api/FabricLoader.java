/*
 * Stand-in for Fabric Loader: the mods found by their fabric.mod.json on the class path, the game
 * directory, and the entrypoints, created through the stand-in launcher's transforming loader.
 */
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.launch.Launcher;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, ModContainer> mods = new HashMap<>();
    private final Map<String, Object> instances = new HashMap<>();
    private final Map<String, List<Object>> entrypoints = new HashMap<>();

    private FabricLoader() {
        for (JsonObject mod : Launcher.modJsons()) {
            String id = mod.get("id").getAsString();
            mods.put(id, new ModContainer(new ModMetadata(new Version(mod.get("version").getAsString()))));
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /**
     * The --gameDir given to the launcher (it sets fabric.gameDir), else the current directory.
     */
    public Path getGameDir() {
        return Path.of(System.getProperty("fabric.gameDir", ".")).toAbsolutePath().normalize();
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    public boolean isDevelopmentEnvironment() {
        return Boolean.getBoolean("fabric.development");
    }

    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<Object> list = entrypoints.get(key);
        if (list == null) {
            list = new ArrayList<>();
            for (JsonObject mod : Launcher.modJsons()) {
                JsonObject points = mod.getAsJsonObject("entrypoints");
                if (points != null && points.has(key)) {
                    for (JsonElement name : points.getAsJsonArray(key)) {
                        list.add(instances.computeIfAbsent(name.getAsString(), FabricLoader::create));
                    }
                }
            }
            entrypoints.put(key, list);
        }
        return list.stream().map(type::cast).toList();
    }

    private static Object create(String className) {
        try {
            return Class.forName(className, true, Launcher.init()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }
}
