// Stand-in for Minecraft 1.16.1: ChatHud
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_338 extends class_332 {
    private final class_310 client;
    private final List<Line> visibleMessages = new ArrayList<>();
    private int scrolledLines;

    public class_338(class_310 client) {
        this.client = client;
    }

    /** Draws the newest lines upwards from the bottom: the last 200 ticks' lines, or all that fit while the chat screen is open. */
    public void method_1805(class_4587 matrices, int ticks) {
        boolean focused = this.client.field_1755 instanceof class_408;
        int y = this.client.method_22683().method_4502() - 48, shown = 0;
        for (int i = this.scrolledLines; i < this.visibleMessages.size() && shown < (focused ? 20 : 10); i++) {
            Line line = this.visibleMessages.get(i);
            if (focused || ticks - line.tick < 200) {
                this.client.field_1772.method_27517(matrices, line.text, 2, y - 8 - shown++ * 9, 0xFFFFFFFF);
            }
        }
    }

    public void method_27147(class_2561 message) {
        this.method_1804(message, 0);
    }

    public void method_1804(class_2561 message, int messageId) {
        this.method_1815(message, messageId, this.client.field_1705.getTicks(), false);
        System.out.println("[chat] " + message.getString());
    }

    public void method_1815(class_5348 message, int messageId, int timestamp, boolean refresh) {
        for (class_5348 line : class_341.method_1850(message, this.method_1811(), this.client.field_1772)) {
            this.visibleMessages.add(0, new Line(timestamp, line));
        }
        while (this.visibleMessages.size() > 100) this.visibleMessages.remove(this.visibleMessages.size() - 1);
    }

    public int method_1811() {
        // Fixed at 320 here; the game works it out from the chat width option.
        return 320;
    }

    public void method_1802(double amount) {
        // Scrolling stops one line before the oldest here, while the game stops a full screen of
        // lines before it.
        this.scrolledLines = (int) Math.max(0, Math.min(this.scrolledLines + amount, this.visibleMessages.size() - 1));
    }

    public void method_1820() {
        this.scrolledLines = 0;
    }

    private record Line(int tick, class_5348 text) {
    }
}
