/*
 * Where a QueUI button places its icon or its text inside its bounds: centred, or centred against
 * the top or the bottom edge.
 */
package com.pelbebex.queui.type;

public enum AlignmentDirection {
    CENTER,
    TOP,
    BOTTOM
}
