// Stand-in for Minecraft 1.16.1: BlazeEntityModel
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_555<T> {
    private final List<class_630> parts = new ArrayList<>();

    public class_555() {
        this.parts.add(new class_630(0, 0).addCuboid(-4, -4, -4, 8, 8, 8));
        for (int i = 0; i < 12; i++) this.parts.add(new class_630(0, 16).addCuboid(0, 0, 0, 2, 8, 2));
    }

    /** The head first, then the twelve rods. */
    public Iterable<class_630> method_22960() {
        return this.parts;
    }
}
