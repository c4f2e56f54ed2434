// PlayerInventory (Minecraft 1.16.1 stand-in)
package net.minecraft;

/**
 * Holds only the three slot lists, with no player or selected slot.
 */
public class class_1661 {
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
}
