// Stand-in for Minecraft 1.16.1: ToastManager
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class class_374 {
    private final class_310 client;
    private final List<Entry> toasts = new ArrayList<>();

    public class_374(class_310 client) {
        this.client = client;
    }

    public class_310 method_1996() {
        return this.client;
    }

    /** Shows the toast: drawn once right away (on the client thread) to print its text, then every frame until it hides. */
    public void method_1999(class_368 toast) {
        this.client.method_18858(() -> {
            List<class_327.Drawn> drawn = this.client.field_1772.drawn;
            synchronized (drawn) {
                int mark = drawn.size();
                toast.method_1986(new class_4587(), this, 0L);
                List<class_327.Drawn> text = drawn.subList(mark, drawn.size());
                System.out.println("[toast] " + text.stream().map(class_327.Drawn::text).collect(Collectors.joining(" ")));
                text.clear();
            }
            this.toasts.add(new Entry(toast, class_156.method_658()));
        });
    }

    void draw(class_4587 matrices) {
        // Stacks every shown toast down the right edge, with no limit and no slide-in, unlike
        // Minecraft, which shows at most five at a time and queues the rest.
        for (int i = 0, y = 0; i < this.toasts.size(); i++) {
            Entry entry = this.toasts.get(i);
            matrices.method_22903();
            matrices.method_22904(this.client.method_22683().method_4486() - entry.toast.method_29049(), y, 0);
            y += entry.toast.method_29050();
            class_368.class_369 visibility = entry.toast.method_1986(matrices, this, class_156.method_658() - entry.shownAt);
            matrices.method_22909();
            if (visibility == class_368.class_369.field_2209) this.toasts.remove(i--);
        }
    }

    private record Entry(class_368 toast, long shownAt) {
    }
}
