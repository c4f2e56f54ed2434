// Stand-in for Minecraft 1.16.1: FontStorage
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

public class class_377 {
    private final Map<Integer, class_382> glyphRenderers = new HashMap<>();
    /** The characters the fonts have, by glyph width: obfuscated text picks among them. */
    private final Map<Integer, IntList> charactersByWidth = new HashMap<>();

    public void setFonts(List<class_390> fonts) {
        IntSet codePoints = new IntOpenHashSet();
        for (class_390 font : fonts) codePoints.addAll(font.method_27442());
        codePoints.forEach((int codePoint) -> this.method_27545(codePoint));
    }

    /** Files a character the fonts have under its width. */
    private void method_27545(int codePoint) {
        this.charactersByWidth.computeIfAbsent(codePoint == ' ' ? 4 : 6, width -> new IntArrayList()).add(codePoint);
    }

    public class_382 method_2014(int codePoint) {
        return this.glyphRenderers.computeIfAbsent(codePoint, class_382::new);
    }
}
