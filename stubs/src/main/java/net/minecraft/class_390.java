// Stand-in for Minecraft 1.16.1: Font (a glyph provider; the stand-in knows only which characters it has)
package net.minecraft;

import it.unimi.dsi.fastutil.ints.IntSet;

public interface class_390 {
    IntSet method_27442();
}
