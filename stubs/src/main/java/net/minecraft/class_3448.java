// StatType (Minecraft 1.16.1 stand-in)
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class class_3448<T> {
    private final Map<T, class_3445<T>> stats = new IdentityHashMap<>();
    @Nullable
    private final class_2960 id;
    @Nullable
    private final class_2378<T> registry;

    // The statistics of a type made this way are named from its registry.
    class_3448(class_2960 id, class_2378<T> registry) {
        this.id = id;
        this.registry = registry;
    }

    // The stand-in keeps no registry of entity types, so their statistics go unnamed.
    class_3448() {
        this(null, null);
    }

    public class_3445<T> method_14956(T key) {
        return this.stats.computeIfAbsent(key, value -> new class_3445<>(this.id, this.registry, value));
    }
}
