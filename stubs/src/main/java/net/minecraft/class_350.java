// Stand-in for Minecraft 1.16.1: EntryListWidget
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public abstract class class_350<E extends class_350.class_351<E>> extends class_362 implements class_4068 {
    public int field_22741;
    private final List<E> children = new Entries();
    protected int field_22742;
    protected int field_19085;
    protected int field_19086;
    protected int field_19087;
    protected int field_19088;
    private double scrollAmount;
    private boolean scrolling;

    public class_350(class_310 client, int width, int height, int top, int bottom, int itemHeight) {
        this.method_25323(width, height, top, bottom);
        this.field_22741 = itemHeight;
    }

    public int method_25322() {
        return 220;
    }

    @SuppressWarnings("unchecked")
    public E method_25336() {
        return (E) super.method_25399();
    }

    @Override
    public List<E> method_25396() {
        return this.children;
    }

    protected void method_25314(Collection<E> entries) {
        this.children.clear();
        this.children.addAll(entries);
    }

    protected int method_25321(E entry) {
        this.children.add(entry);
        return this.children.size() - 1;
    }

    protected boolean method_25330(E entry) {
        return this.children.remove(entry);
    }

    protected int method_25340() {
        return this.children.size();
    }

    /** The entry under the point: within the row width, left of the scrollbar. */
    protected final E method_25308(double x, double y) {
        int center = this.field_19088 + this.field_22742 / 2, half = this.method_25322() / 2;
        int offset = (int) Math.floor(y - this.field_19085) + (int) this.method_25341() - 4;
        int index = offset / this.field_22741;
        return x < this.method_25329() && x >= center - half && x <= center + half && index >= 0 && offset >= 0 && index < this.method_25340() ? this.children.get(index) : null;
    }

    public void method_25323(int width, int height, int top, int bottom) {
        this.field_22742 = width;
        this.field_19085 = top;
        this.field_19086 = bottom;
        this.field_19088 = 0;
        this.field_19087 = width;
    }

    public void method_25333(int left) {
        this.field_19088 = left;
        this.field_19087 = left + this.field_22742;
    }

    protected int method_25317() {
        return this.method_25340() * this.field_22741;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Draws only the entries, unlike Minecraft, which also draws the list's background, edge
        // shading and scrollbar.
        this.method_25311(matrices, this.method_25342(), this.field_19085 + 4 - (int) this.method_25341(), mouseX, mouseY, delta);
    }

    public double method_25341() {
        return this.scrollAmount;
    }

    public void method_25307(double amount) {
        this.scrollAmount = Math.max(0, Math.min(amount, this.method_25331()));
    }

    public int method_25331() {
        return Math.max(0, this.method_25317() - (this.field_19086 - this.field_19085 - 4));
    }

    protected int method_25329() {
        return this.field_22742 / 2 + 124;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        this.scrolling = button == 0 && mouseX >= this.method_25329() && mouseX < this.method_25329() + 6;
        if (!this.method_25405(mouseX, mouseY)) return false;
        E entry = this.method_25308(mouseX, mouseY);
        if (entry != null) {
            if (entry.method_25402(mouseX, mouseY, button)) {
                this.method_25395(entry);
                this.method_25398(true);
                return true;
            }
        } else if (button == 0) {
            return true;
        }
        return this.scrolling;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (this.method_25399() != null) this.method_25399().method_25406(mouseX, mouseY, button);
        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (super.method_25403(mouseX, mouseY, button, deltaX, deltaY)) return true;
        if (button != 0 || !this.scrolling) return false;
        // Dragging the scrollbar thumb scrolls in proportion to the content.
        int view = this.field_19086 - this.field_19085;
        int thumb = Math.max(32, Math.min(view - 8, view * view / Math.max(1, this.method_25317())));
        // Scrolls by the drag alone, unlike Minecraft, which jumps to the top or bottom while the
        // pointer is above or below the list.
        this.method_25307(this.method_25341() + deltaY * Math.max(1, this.method_25331()) / Math.max(1, view - thumb));
        return true;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        this.method_25307(this.method_25341() - amount * this.field_22741 / 2.0);
        return true;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseY >= this.field_19085 && mouseY <= this.field_19086 && mouseX >= this.field_19088 && mouseX <= this.field_19087;
    }

    protected void method_25311(class_4587 matrices, int x, int y, int mouseX, int mouseY, float delta) {
        for (int i = 0; i < this.method_25340(); i++) {
            int top = this.field_19085 + 4 - (int) this.method_25341() + i * this.field_22741;
            if (top + this.field_22741 >= this.field_19085 && top <= this.field_19086) {
                E entry = this.children.get(i);
                boolean hovered = this.method_25405(mouseX, mouseY) && Objects.equals(this.method_25308(mouseX, mouseY), entry);
                entry.method_25343(matrices, i, top, this.method_25342(), this.method_25322(), this.field_22741 - 4, mouseX, mouseY, hovered, delta);
            }
        }
    }

    public int method_25342() {
        return this.field_19088 + this.field_22742 / 2 - this.method_25322() / 2 + 2;
    }

    // Stand-in for Minecraft 1.16.1: EntryListWidget.Entry
    public abstract static class class_351<E extends class_351<E>> implements class_364 {
        class_350<E> list;

        public abstract void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta);

        @Override
        public boolean method_25405(double mouseX, double mouseY) {
            return Objects.equals(this.list.method_25308(mouseX, mouseY), this);
        }
    }

    /** The entries, each told which list holds it. */
    private final class Entries extends AbstractList<E> {
        private final List<E> entries = new ArrayList<>();

        @Override
        public E get(int index) {
            return this.entries.get(index);
        }

        @Override
        public int size() {
            return this.entries.size();
        }

        @Override
        public E set(int index, E entry) {
            entry.list = class_350.this;
            return this.entries.set(index, entry);
        }

        @Override
        public void add(int index, E entry) {
            entry.list = class_350.this;
            this.entries.add(index, entry);
        }

        @Override
        public E remove(int index) {
            return this.entries.remove(index);
        }
    }
}
