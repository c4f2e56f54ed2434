// Stand-in for Minecraft 1.16.1: ChatMessages
package net.minecraft;

import java.util.List;

public class class_341 {
    public static List<class_5348> method_1850(class_5348 message, int width, class_327 textRenderer) {
        // Wraps by the renderer alone, unlike Minecraft, which also strips formatting codes from
        // the message while chat colours are turned off.
        return textRenderer.method_1728(message, width);
    }
}
