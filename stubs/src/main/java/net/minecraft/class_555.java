// Stand-in for Minecraft 1.16.1: BlazeEntityModel
package net.minecraft;

import java.util.List;

public class class_555<T> {
    private final class_630 head = new class_630().method_2850(0, 0).method_2844(-4, -4, -4, 8, 8, 8);

    /** The head first; the rods that follow it are never read, so the stand-in has none. */
    public Iterable<class_630> method_22960() {
        return List.of(this.head);
    }
}
