// Stand-in for Minecraft 1.16.1: MatrixStack (only what moves text on the screen: translation and scale)
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<double[]> stack = new ArrayDeque<>();

    public class_4587() {
        this.stack.push(new double[]{0, 0, 1, 1});
    }

    public void method_22903() {
        this.stack.push(this.stack.peek().clone());
    }

    /**
     * Ignores z here and in scaling below, where the game's stack also moves and scales along z.
     */
    public void method_22904(double x, double y, double z) {
        double[] top = this.stack.peek();
        top[0] += x * top[2];
        top[1] += y * top[3];
    }

    public void method_22905(float x, float y, float z) {
        double[] top = this.stack.peek();
        top[2] *= x;
        top[3] *= y;
    }

    public void method_22909() {
        this.stack.pop();
    }

    int x(float x) {
        return (int) Math.round(this.stack.peek()[0] + x * this.stack.peek()[2]);
    }

    int y(float y) {
        return (int) Math.round(this.stack.peek()[1] + y * this.stack.peek()[3]);
    }
}
