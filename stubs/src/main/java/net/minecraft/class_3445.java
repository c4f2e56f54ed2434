// Stat (Minecraft 1.16.1 stand-in): one object per type and value, made by the stat type, so it is its own key.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_3445<T> {
    // Named as the game names it, from the type's id and the value's id in the type's registry, so a
    // value missing from that registry throws here as it does there. Unnamed for a type whose
    // registry the stand-in does not keep.
    @Nullable
    private final String name;

    class_3445(@Nullable class_2960 typeId, @Nullable class_2378<T> registry, T value) {
        this.name = registry == null ? null : name(typeId) + ":" + name(registry.getId(value));
    }

    private static String name(class_2960 id) {
        return id.toString().replace(':', '.');
    }
}
