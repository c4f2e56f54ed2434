// ItemStack (Minecraft 1.16.1 stand-in)
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);
    private final class_1792 item;
    private final int count;
    private class_2487 tag;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /**
     * A stack whose count is zero or less still gives its own item here, while the game gives air
     * for any empty stack.
     */
    public class_1792 method_7909() {
        return this.item;
    }

    public int method_7947() {
        return this.count;
    }

    public class_2487 method_7948() {
        if (this.tag == null) {
            this.tag = new class_2487();
        }
        return this.tag;
    }

    public class_2487 method_7911(String key) {
        return this.method_7948().subTag(key);
    }
}
