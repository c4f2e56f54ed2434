// World (Minecraft 1.16.1 stand-in): flat, stone below y 64 and air from there up, with the spawn on top at 0, 64, 0.
package net.minecraft;

import java.util.Random;

public abstract class class_1937 implements class_4538 {
    public static final class_5321<class_1937> field_25179 = class_5321.of(new class_2960("overworld"));
    public static final class_5321<class_1937> field_25180 = class_5321.of(new class_2960("the_nether"));
    public static final class_5321<class_1937> field_25181 = class_5321.of(new class_2960("the_end"));
    public final Random field_9229 = new Random();
    private final class_5321<class_1937> registryKey;
    private final class_1928 gameRules;

    protected class_1937(class_5321<class_1937> registryKey, class_1928 gameRules) {
        this.registryKey = registryKey;
        this.gameRules = gameRules;
    }

    public class_5321<class_1937> method_27983() {
        return this.registryKey;
    }

    public class_1928 method_8450() {
        return this.gameRules;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return (pos.method_10264() < 64 ? class_2246.field_10340 : class_2246.field_10124).getDefaultState();
    }

    public class_2338 getSpawnPos() {
        return new class_2338(0, 64, 0);
    }
}
