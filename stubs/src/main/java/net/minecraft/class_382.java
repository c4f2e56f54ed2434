// Stand-in for Minecraft 1.16.1: GlyphRenderer (draws one character)
package net.minecraft;

public class class_382 {
    final int codePoint;

    class_382(int codePoint) {
        this.codePoint = codePoint;
    }
}
