// Stand-in for Minecraft 1.16.1: TextRenderer (measures through TextHandler; drawing records the text and where it went)
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public class class_327 {
    public final int field_2000 = 9;
    public int field_22119 = 9;
    /** The text drawn in the current frame, with where it was drawn. */
    public final List<Drawn> drawn = Collections.synchronizedList(new ArrayList<>());
    private final Function<class_2960, class_377> fonts;
    private final class_5225 handler = new class_5225();

    public class_327(Function<class_2960, class_377> fonts) {
        this.fonts = fonts;
    }

    public int method_1727(String text) {
        return this.handler.getWidth(text);
    }

    public int method_27525(class_5348 text) {
        return this.handler.getWidth(text);
    }

    public String method_27523(String text, int width) {
        return this.handler.trimToWidth(text, width);
    }

    public class_5348 method_1714(class_5348 text, int width) {
        return this.handler.trimToWidth(text, width);
    }

    public List<class_5348> method_1728(class_5348 text, int width) {
        return this.handler.wrapLines(text, width);
    }

    public class_5225 method_27527() {
        return this.handler;
    }

    public int method_1729(class_4587 matrices, String text, float x, float y, int color) {
        // The color is neither used nor recorded here; the game draws the text in it.
        return this.draw(matrices, text, x, y);
    }

    public int method_1720(class_4587 matrices, String text, float x, float y, int color) {
        return this.draw(matrices, text, x, y) + 1;
    }

    public int method_27517(class_4587 matrices, class_5348 text, float x, float y, int color) {
        // Styles are dropped here, and only the plain string is recorded.
        return this.draw(matrices, text.getString(), x, y) + 1;
    }

    private int draw(class_4587 matrices, String text, float x, float y) {
        // Each glyph comes from the font storage, as the game draws it; formatting codes draw nothing.
        class_377 font = this.fonts.apply(class_2583.field_24359);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            int codePoint = text.codePointAt(i);
            if (codePoint == '\u00a7') {
                i++;
                continue;
            }
            if (Character.charCount(codePoint) == 2) i++;
            shown.appendCodePoint(font.method_2014(codePoint).codePoint);
        }
        if (shown.length() > 0) this.drawn.add(new Drawn(shown.toString(), matrices.x(x), matrices.y(y)));
        return (int) x + this.method_1727(text);
    }

    public record Drawn(String text, int x, int y) {
    }
}
