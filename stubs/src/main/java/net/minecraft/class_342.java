// Stand-in for Minecraft 1.16.1: TextFieldWidget
package net.minecraft;

import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class class_342 extends class_339 implements class_4068, class_364 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private boolean drawsBackground = true;
    private boolean field_2094 = true;
    private boolean selecting;
    private int field_2103;
    private int selectionStart;
    private int selectionEnd;
    private String suggestion;
    private Consumer<String> changedListener;
    private Predicate<String> textPredicate = Objects::nonNull;
    private BiFunction<String, Integer, String> renderTextProvider = (string, firstCharacterIndex) -> string;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public void method_1854(BiFunction<String, Integer, String> renderTextProvider) {
        this.renderTextProvider = renderTextProvider;
    }

    public void method_1865() {
        // A tick only blinks the cursor, which the console does not draw.
    }

    public void method_1852(String text) {
        if (!this.textPredicate.test(text)) return;
        this.text = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
        this.method_1883(this.text.length());
        this.setSelectionEnd(this.selectionStart);
        this.onChanged(text);
    }

    public String method_1882() {
        return this.text;
    }

    private String getSelectedText() {
        return this.text.substring(Math.min(this.selectionStart, this.selectionEnd), Math.max(this.selectionStart, this.selectionEnd));
    }

    public void method_1890(Predicate<String> textPredicate) {
        this.textPredicate = textPredicate;
    }

    /** Replaces the selection with the text, as far as the maximum length allows. */
    public void method_1867(String text) {
        int start = Math.min(this.selectionStart, this.selectionEnd), end = Math.max(this.selectionStart, this.selectionEnd);
        StringBuilder valid = new StringBuilder();
        for (char c : text.toCharArray()) if (isValidChar(c)) valid.append(c);
        String inserted = valid.substring(0, Math.min(valid.length(), Math.max(0, this.maxLength - this.text.length() + end - start)));
        String result = new StringBuilder(this.text).replace(start, end, inserted).toString();
        if (this.textPredicate.test(result)) {
            this.text = result;
            this.setSelectionStart(start + inserted.length());
            this.setSelectionEnd(this.selectionStart);
            this.onChanged(this.text);
        }
    }

    private void onChanged(String text) {
        if (this.changedListener != null) this.changedListener.accept(text);
    }

    private void erase(int offset) {
        if (this.text.isEmpty()) return;
        if (this.selectionEnd != this.selectionStart) {
            this.method_1867("");
            return;
        }
        int to = class_437.method_25441() ? this.wordSkip(offset) : Math.max(0, Math.min(this.text.length(), this.selectionStart + offset));
        int start = Math.min(to, this.selectionStart), end = Math.max(to, this.selectionStart);
        String result = new StringBuilder(this.text).delete(start, end).toString();
        if (start != end && this.textPredicate.test(result)) {
            this.text = result;
            this.method_1883(start);
        }
    }

    /** The cursor position a word away, in the direction of the offset's sign. */
    private int wordSkip(int offset) {
        int i = this.selectionStart;
        if (offset < 0) {
            while (i > 0 && this.text.charAt(i - 1) == ' ') i--;
            while (i > 0 && this.text.charAt(i - 1) != ' ') i--;
        } else {
            while (i < this.text.length() && this.text.charAt(i) != ' ') i++;
            while (i < this.text.length() && this.text.charAt(i) == ' ') i++;
        }
        return i;
    }

    public void method_1883(int cursor) {
        this.setSelectionStart(cursor);
        if (!this.selecting) this.setSelectionEnd(this.selectionStart);
        this.onChanged(this.text);
    }

    private void setSelectionStart(int cursor) {
        this.selectionStart = Math.max(0, Math.min(this.text.length(), cursor));
    }

    /** Moves the selection end, scrolling the shown part of the text so the end stays in view. */
    private void setSelectionEnd(int end) {
        int length = this.text.length();
        this.selectionEnd = Math.max(0, Math.min(length, end));
        this.field_2103 = Math.min(this.field_2103, length);
        int visibleEnd = this.field_2103 + this.textRenderer.method_27523(this.text.substring(this.field_2103), this.method_1859()).length();
        if (this.selectionEnd > visibleEnd) {
            this.field_2103 += this.selectionEnd - visibleEnd;
        } else if (this.selectionEnd < this.field_2103) {
            this.field_2103 = this.selectionEnd;
        }
        this.field_2103 = Math.max(0, Math.min(this.field_2103, length));
    }

    public int method_1881() {
        return this.selectionStart;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!this.method_1885() || !this.method_25370() || !this.field_2094) return false;
        this.selecting = class_437.method_25442();
        boolean control = class_437.method_25441() && !class_437.method_25442();
        class_309 keyboard = class_310.method_1551().field_1774;
        if (control && keyCode == 65) {
            this.method_1883(this.text.length());
            this.setSelectionEnd(0);
        } else if (control && (keyCode == 67 || keyCode == 88)) {
            keyboard.method_1455(this.getSelectedText());
            if (keyCode == 88) this.method_1867("");
        } else if (control && keyCode == 86) {
            this.method_1867(keyboard.method_1460());
        } else if (keyCode == 259 || keyCode == 261) {
            this.selecting = false;
            this.erase(keyCode == 259 ? -1 : 1);
            this.selecting = class_437.method_25442();
        } else if (keyCode == 262 || keyCode == 263) {
            int offset = keyCode == 262 ? 1 : -1;
            this.method_1883(class_437.method_25441() ? this.wordSkip(offset) : this.selectionStart + offset);
        } else if (keyCode == 268 || keyCode == 269) {
            this.method_1883(keyCode == 268 ? 0 : this.text.length());
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!this.method_1885() || !this.method_25370() || !this.field_2094 || !isValidChar(chr)) return false;
        this.method_1867(Character.toString(chr));
        return true;
    }

    private static boolean isValidChar(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!this.method_1885()) return false;
        boolean inside = mouseX >= this.field_22760 && mouseX < this.field_22760 + this.field_22758 && mouseY >= this.field_22761 && mouseY < this.field_22761 + this.field_22759;
        // Always takes or drops focus by where the click lands, unlike Minecraft, which does so
        // only while focus is unlocked (its default).
        this.method_1876(inside);
        if (!inside || button != 0) return false;
        int x = (int) Math.floor(mouseX) - this.field_22760 - (this.drawsBackground ? 4 : 0);
        String shown = this.textRenderer.method_27523(this.text.substring(this.field_2103), this.method_1859());
        this.method_1883(this.textRenderer.method_27523(shown, x).length() + this.field_2103);
        return true;
    }

    public void method_1876(boolean selected) {
        this.method_25365(selected);
    }

    @Override
    public boolean method_25407(boolean lookForwards) {
        return this.field_22764 && this.field_2094 && super.method_25407(lookForwards);
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return this.field_22764 && mouseX >= this.field_22760 && mouseX < this.field_22760 + this.field_22758 && mouseY >= this.field_22761 && mouseY < this.field_22761 + this.field_22759;
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        if (!this.method_1885()) return;
        if (this.drawsBackground) {
            method_25294(matrices, this.field_22760 - 1, this.field_22761 - 1, this.field_22760 + this.field_22758 + 1, this.field_22761 + this.field_22759 + 1, this.method_25370() ? -1 : -6250336);
            method_25294(matrices, this.field_22760, this.field_22761, this.field_22760 + this.field_22758, this.field_22761 + this.field_22759, -16777216);
        }
        int x = this.drawsBackground ? this.field_22760 + 4 : this.field_22760;
        int y = this.drawsBackground ? this.field_22761 + (this.field_22759 - 8) / 2 : this.field_22761;
        String shown = this.textRenderer.method_27523(this.text.substring(this.field_2103), this.method_1859());
        // Draws the shown text in one piece, with no cursor and no selection highlight, unlike
        // Minecraft, which draws both here as well.
        int end = shown.isEmpty() ? x : this.textRenderer.method_1720(matrices, this.renderTextProvider.apply(shown, this.field_2103), x, y, this.field_2094 ? 0xE0E0E0 : 0x707070);
        // The suggestion follows the text while the cursor is at its end.
        if (this.suggestion != null && this.selectionStart >= this.text.length() && this.text.length() < this.maxLength) {
            this.textRenderer.method_1720(matrices, this.suggestion, end - 1, y, 0xFF808080);
        }
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (this.text.length() > maxLength) {
            this.text = this.text.substring(0, maxLength);
            this.onChanged(this.text);
        }
    }

    private boolean method_1851() {
        return this.drawsBackground;
    }

    public void method_1858(boolean hasBorder) {
        this.drawsBackground = hasBorder;
    }

    public void method_1888(boolean editable) {
        this.field_2094 = editable;
    }

    public int method_1859() {
        return this.method_1851() ? this.field_22758 - 8 : this.field_22758;
    }

    public boolean method_1885() {
        return this.field_22764;
    }

    public void method_1887(String suggestion) {
        this.suggestion = suggestion;
    }
}
