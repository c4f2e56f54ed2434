// CollisionView (Minecraft 1.16.1 stand-in)
package net.minecraft;

import java.util.stream.IntStream;
import java.util.stream.Stream;

public interface class_1941 extends class_1922 {
    // The collision shape of every block the box reaches into; the entity is not consulted.
    default Stream<class_265> method_20812(class_1297 entity, class_238 box) {
        int minX = (int) Math.floor(box.field_1323), maxX = (int) Math.ceil(box.field_1320) - 1;
        int minY = (int) Math.floor(box.field_1322), maxY = (int) Math.ceil(box.field_1325) - 1;
        int minZ = (int) Math.floor(box.field_1321), maxZ = (int) Math.ceil(box.field_1324) - 1;
        return IntStream.rangeClosed(minX, maxX).boxed().flatMap(x -> IntStream.rangeClosed(minY, maxY).boxed()
                .flatMap(y -> IntStream.rangeClosed(minZ, maxZ).mapToObj(z -> new class_2338(x, y, z))))
                .map(pos -> new class_265(!this.method_8320(pos).method_26207().method_15801()));
    }
}
