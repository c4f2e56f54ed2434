// Registry (Minecraft 1.16.1 stand-in): the custom statistics' registry, entries under their ids.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class class_2378<T> {
    public static final class_2378<class_2960> field_11158 = new class_2378<>();
    private final Map<T, class_2960> ids = new HashMap<>();

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        registry.ids.put(entry, id);
        return entry;
    }

    // Null for an entry that was never registered.
    @Nullable
    public class_2960 getId(T entry) {
        return this.ids.get(entry);
    }
}
