// PlayerInventory (Minecraft 1.16.1 stand-in)
package net.minecraft;

import java.util.List;

public class class_1661 {
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    private final List<class_2371<class_1799>> combined = List.of(this.field_7547, this.field_7548, this.field_7544);

    public void copyFrom(class_1661 other) {
        for (int i = 0; i < this.combined.size(); i++) {
            for (int slot = 0; slot < this.combined.get(i).size(); slot++) {
                this.combined.get(i).set(slot, other.combined.get(i).get(slot));
            }
        }
    }

    public void clear() {
        this.combined.forEach(list -> list.replaceAll(stack -> class_1799.field_8037));
    }
}
