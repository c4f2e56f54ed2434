/*
 * Nested clipping for GUI drawing. Each push clips to its rectangle, cut down to the rectangle
 * pushed before it, so a list scrolled inside a scrolled panel never draws outside either. Pop
 * restores the previous clip, or turns clipping off once the stack is empty. Rectangles are in
 * scaled GUI pixels and are turned into window pixels, whose y axis runs upwards, for the scissor
 * test.
 */
package com.pelbebex.queui.utils;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_4587;

public final class ScissorStack {

    /**
     * Each entry is {x1, y1, x2, y2} in GUI pixels.
     */
    private static final Deque<int[]> STACK = new ArrayDeque<>();

    private ScissorStack() {
    }

    public static void push(class_4587 matrices, int x, int y, int width, int height) {
        int[] rect = {x, y, x + width, y + height};
        int[] outer = STACK.peek();
        if (outer != null) {
            rect = new int[]{Math.max(rect[0], outer[0]), Math.max(rect[1], outer[1]), Math.min(rect[2], outer[2]), Math.min(rect[3], outer[3])};
        }
        STACK.push(rect);
        apply(rect);
    }

    public static void pop() {
        STACK.pop();
        int[] outer = STACK.peek();
        if (outer == null) {
            RenderSystem.disableScissor();
        } else {
            apply(outer);
        }
    }

    private static void apply(int[] rect) {
        class_1041 window = class_310.method_1551().method_22683();
        double scale = window.method_4495();
        // An empty intersection keeps a zero-sized box, so nothing at all is drawn.
        int width = Math.max(0, rect[2] - rect[0]);
        int height = Math.max(0, rect[3] - rect[1]);
        RenderSystem.enableScissor((int) (rect[0] * scale), (int) (window.method_4506() - rect[3] * scale), (int) (width * scale), (int) (height * scale));
    }
}
