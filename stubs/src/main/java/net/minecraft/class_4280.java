// Stand-in for Minecraft 1.16.1: AlwaysSelectedEntryListWidget
package net.minecraft;

public abstract class class_4280<E extends class_4280.class_4281<E>> extends class_350<E> {
    public class_4280(class_310 client, int width, int height, int top, int bottom, int itemHeight) {
        super(client, width, height, top, bottom, itemHeight);
    }

    // Stand-in for Minecraft 1.16.1: AlwaysSelectedEntryListWidget.Entry
    public abstract static class class_4281<E extends class_4281<E>> extends class_350.class_351<E> {
        @Override
        public boolean method_25407(boolean lookForwards) {
            return false;
        }
    }
}
