// Stand-in for Minecraft 1.16.1: ParentElement
package net.minecraft;

import java.util.List;
import java.util.ListIterator;
import java.util.Optional;

/**
 * Key releases are not passed on to the focused child here, unlike the game's version, which
 * forwards them as it does key presses and typed characters.
 */
public interface class_4069 extends class_364 {
    List<? extends class_364> method_25396();

    default Optional<class_364> method_19355(double mouseX, double mouseY) {
        for (class_364 element : this.method_25396()) {
            if (element.method_25405(mouseX, mouseY)) return Optional.of(element);
        }
        return Optional.empty();
    }

    /** The first child that takes the click gets the focus (and the drag, for the left button). */
    @Override
    default boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 element : this.method_25396()) {
            if (element.method_25402(mouseX, mouseY, button)) {
                this.method_25395(element);
                if (button == 0) this.method_25398(true);
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean method_25406(double mouseX, double mouseY, int button) {
        this.method_25398(false);
        return this.method_19355(mouseX, mouseY).filter(element -> element.method_25406(mouseX, mouseY, button)).isPresent();
    }

    @Override
    default boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return this.method_25399() != null && this.method_25397() && button == 0
                && this.method_25399().method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    default boolean method_25401(double mouseX, double mouseY, double amount) {
        return this.method_19355(mouseX, mouseY).filter(element -> element.method_25401(mouseX, mouseY, amount)).isPresent();
    }

    @Override
    default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return this.method_25399() != null && this.method_25399().method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    default boolean method_25400(char chr, int modifiers) {
        return this.method_25399() != null && this.method_25399().method_25400(chr, modifiers);
    }

    boolean method_25397();

    void method_25398(boolean dragging);

    class_364 method_25399();

    void method_25395(class_364 focused);

    default void method_20085(class_364 element) {
        this.method_25395(element);
        if (element != null) element.method_25407(true);
    }

    /** Moves the focus to the next (or previous) child that accepts it. */
    @Override
    default boolean method_25407(boolean lookForwards) {
        class_364 focused = this.method_25399();
        if (focused != null && focused.method_25407(lookForwards)) return true;
        List<? extends class_364> children = this.method_25396();
        int index = children.indexOf(focused);
        ListIterator<? extends class_364> it = children.listIterator(focused != null && index >= 0 ? index + (lookForwards ? 1 : 0) : lookForwards ? 0 : children.size());
        while (lookForwards ? it.hasNext() : it.hasPrevious()) {
            class_364 next = lookForwards ? it.next() : it.previous();
            if (next.method_25407(lookForwards)) {
                this.method_25395(next);
                return true;
            }
        }
        this.method_25395(null);
        return false;
    }
}
