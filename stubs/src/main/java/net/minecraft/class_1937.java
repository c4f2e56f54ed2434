// World (Minecraft 1.16.1 stand-in): flat, stone below y 64 and air from there up, with the spawn on top at 0, 64, 0.
package net.minecraft;

import java.util.Random;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public abstract class class_1937 {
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

    public class_2680 method_8320(class_2338 pos) {
        return pos.method_10264() < 64 ? class_2680.STONE : class_2680.AIR;
    }

    // The collision shape of every block the box reaches into; the entity is not consulted.
    public Stream<class_265> method_20812(class_1297 entity, class_238 box) {
        int minX = (int) Math.floor(box.field_1323), maxX = (int) Math.ceil(box.field_1320) - 1;
        int minY = (int) Math.floor(box.field_1322), maxY = (int) Math.ceil(box.field_1325) - 1;
        int minZ = (int) Math.floor(box.field_1321), maxZ = (int) Math.ceil(box.field_1324) - 1;
        // Every block the box covers yields an entry here, air included, while the game's stream
        // yields only shapes that actually meet the box.
        return IntStream.rangeClosed(minX, maxX).boxed().flatMap(x -> IntStream.rangeClosed(minY, maxY).boxed()
                .flatMap(y -> IntStream.rangeClosed(minZ, maxZ).mapToObj(z -> new class_2338(x, y, z))))
                .map(pos -> new class_265(!this.method_8320(pos).method_26207().method_15801()));
    }

    public abstract boolean method_8393(int chunkX, int chunkZ);

    public class_2338 getSpawnPos() {
        return new class_2338(0, 64, 0);
    }
}
