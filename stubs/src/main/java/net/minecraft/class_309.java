// Stand-in for Minecraft 1.16.1: Keyboard
package net.minecraft;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class class_309 {
    /** GLFW codes of the keys the console holds down (modifiers during a key command). */
    public final Set<Integer> held = ConcurrentHashMap.newKeySet();
    private String clipboard = "";

    public void method_1455(String text) {
        this.clipboard = text;
        System.out.println("[clipboard] " + text);
    }

    public String method_1460() {
        return this.clipboard;
    }

    public void method_1462(boolean repeatEvents) {
        // The console sends no repeated key presses either way.
    }
}
