// VoxelShape (Minecraft 1.16.1 stand-in): a block's collision shape, either the full cube or empty.
package net.minecraft;

public class class_265 {
    private final boolean empty;

    class_265(boolean empty) {
        this.empty = empty;
    }

    public boolean method_1110() {
        return this.empty;
    }
}
