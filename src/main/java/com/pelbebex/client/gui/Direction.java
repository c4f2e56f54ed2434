/*
 * The four diagonal steps of the April-first button prank. A button keeps its direction until its
 * next step would carry it past an edge of the screen; the step on that axis is then reversed, so
 * the button bounces around the screen.
 */
package com.pelbebex.client.gui;

import net.minecraft.class_339;

public enum Direction {
    UP_LEFT(-1, -1),
    UP_RIGHT(1, -1),
    DOWN_LEFT(-1, 1),
    DOWN_RIGHT(1, 1);

    private final int x;
    private final int y;

    Direction(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public Direction nextDirection(class_339 widget, int screenWidth, int screenHeight) {
        int nextX = widget.field_22760 + this.x;
        int nextY = widget.field_22761 + this.y;
        int stepX = nextX < 0 || nextX + widget.method_25368() > screenWidth ? -this.x : this.x;
        int stepY = nextY < 0 || nextY + widget.method_25364() > screenHeight ? -this.y : this.y;
        for (Direction direction : values()) {
            if (direction.x == stepX && direction.y == stepY) return direction;
        }
        return this;
    }
}
