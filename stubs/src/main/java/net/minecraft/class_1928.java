// GameRules (Minecraft 1.16.1 stand-in): one value per registered key, made at its default on first use.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_1928 {
    private static final Map<class_4313<?>, class_4314<?>> RULE_TYPES = new HashMap<>();
    public static final class_4313<class_4310> field_19389 = method_8359("keepInventory", class_5198.field_24100, class_4310.method_20759(false));
    private final Map<class_4313<?>, class_4315<?>> rules = new HashMap<>();

    public static <T extends class_4315<T>> class_4313<T> method_8359(String name, class_5198 category, class_4314<T> type) {
        class_4313<T> key = new class_4313<>(name);
        // Keys here compare by identity, so registering a name twice just adds a second key; the
        // game compares keys by name and throws on a duplicate registration.
        RULE_TYPES.put(key, type);
        return key;
    }

    // Lazily made, so a key that a mod registers after these rules exist still gets its value.
    @SuppressWarnings("unchecked")
    public <T extends class_4315<T>> T method_20746(class_4313<T> key) {
        return (T) this.rules.computeIfAbsent(key, k -> RULE_TYPES.get(k).method_20773());
    }

    public boolean method_8355(class_4313<class_4310> key) {
        return this.method_20746(key).get();
    }

    static class_4313<?> byName(String name) {
        return RULE_TYPES.keySet().stream().filter(key -> key.name.equals(name)).findFirst().orElse(null);
    }

    // GameRules.Category
    public enum class_5198 {
        field_24100 // MISC
    }

    // GameRules.Key
    public static class class_4313<T extends class_4315<T>> {
        private final String name;

        class_4313(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    // GameRules.Type
    public static class class_4314<T extends class_4315<T>> {
        private final Supplier<T> factory;

        class_4314(Supplier<T> factory) {
            this.factory = factory;
        }

        public T method_20773() {
            return this.factory.get();
        }
    }

    // GameRules.Rule; the string form is what /gamerule reads and prints.
    public abstract static class class_4315<T extends class_4315<T>> {
        abstract void parse(String value);
    }

    // GameRules.BooleanRule
    public static class class_4310 extends class_4315<class_4310> {
        private boolean value;

        class_4310(boolean value) {
            this.value = value;
        }

        public static class_4314<class_4310> method_20759(boolean initialValue) {
            return new class_4314<>(() -> new class_4310(initialValue));
        }

        public boolean get() {
            return this.value;
        }

        /**
         * The server argument is ignored here, while the game's setter also runs the rule's change
         * callback with that server.
         */
        public void method_20758(boolean value, MinecraftServer server) {
            this.value = value;
        }

        @Override
        void parse(String value) {
            this.value = Boolean.parseBoolean(value);
        }

        @Override
        public String toString() {
            return Boolean.toString(this.value);
        }
    }

    // GameRules.IntRule
    public static class class_4312 extends class_4315<class_4312> {
        private int value;

        class_4312(int value) {
            this.value = value;
        }

        public static class_4314<class_4312> method_20768(int initialValue) {
            return new class_4314<>(() -> new class_4312(initialValue));
        }

        public int get() {
            return this.value;
        }

        // Public here, as the mod's access widener leaves it.
        public void method_27331(class_4312 rule, MinecraftServer server) {
            // As in the boolean setter, the server is ignored here, while the game runs the rule's
            // change callback after copying the value.
            this.value = rule.value;
        }

        @Override
        void parse(String value) {
            this.value = Integer.parseInt(value);
        }

        @Override
        public String toString() {
            return Integer.toString(this.value);
        }
    }
}
