// CompoundTag (Minecraft 1.16.1 stand-in)
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487 {
    private final Map<String, Object> values = new HashMap<>();

    public void method_10556(String key, boolean value) {
        this.values.put(key, value);
    }

    public void method_10569(String key, int value) {
        this.values.put(key, value);
    }

    public void method_10548(String key, float value) {
        this.values.put(key, value);
    }

    public void method_10582(String key, String value) {
        this.values.put(key, value);
    }

    public void method_10539(String key, int[] value) {
        this.values.put(key, value.clone());
    }

    // The getters give 0, false, "" or an empty array for a missing key or one of another type.
    public boolean method_10577(String key) {
        // Unlike the game, where the number getters convert any stored number and a boolean is
        // read as a nonzero byte, a value of another type gives the default here.
        return this.values.get(key) instanceof Boolean value && value;
    }

    public int method_10550(String key) {
        return this.values.get(key) instanceof Integer value ? value : 0;
    }

    public float method_10583(String key) {
        return this.values.get(key) instanceof Float value ? value : 0;
    }

    public String method_10558(String key) {
        return this.values.get(key) instanceof String value ? value : "";
    }

    public int[] method_10561(String key) {
        return this.values.get(key) instanceof int[] value ? value.clone() : new int[0];
    }

    class_2487 subTag(String key) {
        if (!(this.values.get(key) instanceof class_2487)) {
            this.values.put(key, new class_2487());
        }
        return (class_2487) this.values.get(key);
    }
}
