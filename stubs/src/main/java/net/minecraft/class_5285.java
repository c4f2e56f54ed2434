// GeneratorOptions (Minecraft 1.16.1 stand-in): the dimensions to create, each with the seed of its own generator.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5285 {
    private final Map<class_5321<class_1937>, Long> dimensions;

    public class_5285(long seed, Map<class_5321<class_1937>, Long> dimensions) {
        this.dimensions = new LinkedHashMap<>(dimensions);
    }

    public Map<class_5321<class_1937>, Long> getDimensions() {
        return this.dimensions;
    }
}
