// Stand-in for Minecraft 1.16.1: TextHandler (6 px a character, 4 a space, a formatting code none)
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Widths depend on the character alone: bold, which the game draws a pixel wider, and the style's
 * font change nothing here.
 */
public class class_5225 {
    public int getWidth(String text) {
        int width = 0;
        for (int w : widths(text)) width += w;
        return width;
    }

    public int getWidth(class_5348 text) {
        return this.getWidth(text.getString());
    }

    public String trimToWidth(String text, int maxWidth) {
        int[] widths = widths(text);
        int end = 0;
        for (int width = 0; end < widths.length && width + widths[end] <= maxWidth; end++) width += widths[end];
        return text.substring(0, end);
    }

    public class_5348 trimToWidth(class_5348 text, int maxWidth) {
        Flat flat = new Flat(text);
        return flat.range(0, this.trimToWidth(flat.chars.toString(), maxWidth).length());
    }

    /** The style of the character at x pixels from the start, or null past the end. */
    public class_2583 method_27489(class_5348 text, int x) {
        Flat flat = new Flat(text);
        int[] widths = widths(flat.chars);
        for (int i = 0, width = 0; i < widths.length; width += widths[i++]) {
            if (x < width + widths[i]) return flat.styles.get(i);
        }
        return null;
    }

    /** Breaks the text into lines of at most maxWidth, at line breaks and else after the last space that fits. */
    public List<class_5348> wrapLines(class_5348 text, int maxWidth) {
        Flat flat = new Flat(text);
        int[] widths = widths(flat.chars);
        List<class_5348> lines = new ArrayList<>();
        int start = 0, width = 0, space = -1;
        for (int i = 0; i < widths.length; i++) {
            char c = flat.chars.charAt(i);
            if (c == '\n') {
                lines.add(flat.range(start, i));
                start = i + 1;
                width = 0;
                space = -1;
                continue;
            }
            if (width + widths[i] > maxWidth && i > start) {
                int end = space > start ? space : i;
                lines.add(flat.range(start, end));
                start = space > start ? space + 1 : i;
                width = 0;
                for (int j = start; j < i; j++) width += widths[j];
                space = -1;
            }
            if (c == ' ') space = i;
            width += widths[i];
        }
        lines.add(flat.range(start, widths.length));
        return lines;
    }

    static int[] widths(CharSequence text) {
        int[] widths = new int[text.length()];
        for (int i = 0; i < widths.length; i++) {
            char c = text.charAt(i);
            if (c == '\u00a7') {
                i++;
            } else if (!Character.isLowSurrogate(c) || i == 0 || !Character.isHighSurrogate(text.charAt(i - 1))) {
                widths[i] = c == ' ' ? 4 : 6;
            }
        }
        return widths;
    }

    /** The characters of a styled text, each with its style. */
    private static final class Flat {
        final StringBuilder chars = new StringBuilder();
        final List<class_2583> styles = new ArrayList<>();

        Flat(class_5348 text) {
            text.visit((style, string) -> {
                this.chars.append(string);
                for (int i = 0; i < string.length(); i++) this.styles.add(style);
                return Optional.empty();
            }, class_2583.field_24360);
        }

        class_5348 range(int start, int end) {
            List<class_5348> parts = new ArrayList<>();
            for (int i = start; i < end; ) {
                int j = i;
                while (j < end && this.styles.get(j) == this.styles.get(i)) j++;
                parts.add(class_5348.styled(this.chars.substring(i, j), this.styles.get(i)));
                i = j;
            }
            return class_5348.concat(parts);
        }
    }
}
