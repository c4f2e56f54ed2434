// Stand-in for Minecraft 1.16.1: BlankFont
package net.minecraft;

import it.unimi.dsi.fastutil.ints.IntSet;
import it.unimi.dsi.fastutil.ints.IntSets;

public class class_376 implements class_390 {
    @Override
    public IntSet method_27442() {
        return IntSets.EMPTY_SET;
    }
}
