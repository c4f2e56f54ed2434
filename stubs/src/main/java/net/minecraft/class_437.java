// Stand-in for Minecraft 1.16.1: Screen
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class class_437 extends class_362 implements class_4893, class_4068 {
    protected final class_2561 field_22785;
    protected final List<class_364> field_22786 = new ArrayList<>();
    protected class_310 field_22787;
    protected class_918 field_22788;
    public int field_22789;
    public int field_22790;
    protected final List<class_339> field_22791 = new ArrayList<>();
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public class_2561 method_25440() {
        return this.field_22785;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        for (int i = 0; i < this.field_22791.size(); i++) {
            this.field_22791.get(i).method_25394(matrices, mouseX, mouseY, delta);
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && this.method_25422()) {
            this.method_25419();
            return true;
        }
        if (keyCode == 258) {
            boolean forwards = !method_25442();
            if (!this.method_25407(forwards)) this.method_25407(forwards);
            return false;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    public boolean method_25422() {
        return true;
    }

    public void method_25419() {
        this.field_22787.method_1507(null);
    }

    protected <T extends class_339> T method_25411(T button) {
        this.field_22791.add(button);
        this.field_22786.add(button);
        return button;
    }

    protected <T extends class_364> T method_25429(T child) {
        this.field_22786.add(child);
        return child;
    }

    public void method_25424(class_4587 matrices, class_5348 text, int x, int y) {
        this.method_25417(matrices, Collections.singletonList(text), x, y);
    }

    /**
     * Only the lines are drawn, with no tooltip box behind them, which the game draws.
     */
    public void method_25417(class_4587 matrices, List<? extends class_5348> lines, int x, int y) {
        int width = 0;
        for (class_5348 line : lines) width = Math.max(width, this.field_22793.method_27525(line));
        int left = x + 12 + width > this.field_22789 ? Math.max(4, x - 16 - width) : x + 12;
        int top = Math.max(6, Math.min(y - 12, this.field_22790 - lines.size() * 10 - 6));
        for (int i = 0; i < lines.size(); i++) {
            this.field_22793.method_27517(matrices, lines.get(i), left, top + i * 10 + (i > 0 ? 2 : 0), -1);
        }
    }

    protected void method_25418(class_4587 matrices, class_2583 style, int x, int y) {
        class_2561 text = style == null || style.method_10969() == null ? null : style.method_10969().method_10891(class_2568.class_5247.field_24342);
        if (text != null) this.method_25417(matrices, this.field_22793.method_1728(text, Math.max(this.field_22789 / 2, 200)), x, y);
    }

    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22788 = client.method_1480();
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        this.field_22791.clear();
        this.field_22786.clear();
        this.method_25395(null);
        this.method_25426();
    }

    @Override
    public List<? extends class_364> method_25396() {
        return this.field_22786;
    }

    protected void method_25426() {
    }

    @Override
    public void method_25393() {
    }

    public void method_25432() {
    }

    public void method_25420(class_4587 matrices) {
        // Over a world the game darkens it; without one it draws the background texture.
        if (this.field_22787.field_1724 == null) this.method_25434(0);
    }

    /**
     * Draws nothing; the game tiles its options background texture here, shifted by vOffset.
     */
    public void method_25434(int vOffset) {
    }

    public boolean method_25421() {
        return true;
    }

    /**
     * Checks only the two control keys, where the game on macOS checks the command keys instead.
     */
    public static boolean method_25441() {
        return isDown(341) || isDown(345);
    }

    public static boolean method_25442() {
        return isDown(340) || isDown(344);
    }

    private static boolean isDown(int key) {
        return class_310.method_1551().field_1774.held.contains(key);
    }
}
