// PersistentStateManager (Minecraft 1.16.1 stand-in): keeps a world's states in memory for as long as the world runs.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class class_26 {
    private final Map<String, class_18> states = new HashMap<>();

    // A new state is kept under its own key, so a supplier must build it with the key it is asked for.
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Supplier<T> factory, String key) {
        class_18 state = this.states.get(key);
        if (state == null) {
            state = factory.get();
            this.states.put(state.method_76(), state);
        }
        return (T) state;
    }
}
