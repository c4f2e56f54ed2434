// Stand-in for Minecraft 1.16.1: FontStorage
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

public class class_377 {
    private final List<class_390> fonts = new ArrayList<>();
    private final Map<Integer, class_382> glyphRenderers = new HashMap<>();
    /** The characters the fonts have, by glyph width: obfuscated text picks among them. */
    private final Map<Integer, IntList> charactersByWidth = new HashMap<>();

    public void setFonts(List<class_390> fonts) {
        this.fonts.clear();
        this.glyphRenderers.clear();
        this.charactersByWidth.clear();
        IntSet codePoints = new IntOpenHashSet();
        for (class_390 font : fonts) codePoints.addAll(font.method_27442());
        Set<class_390> used = new HashSet<>();
        codePoints.forEach((int codePoint) -> this.method_27545(fonts, used, codePoint));
        fonts.stream().filter(used::contains).forEach(this.fonts::add);
    }

    /** Files the character under its width, for the first font that has it. */
    private void method_27545(List<class_390> fonts, Set<class_390> used, int codePoint) {
        for (class_390 font : fonts) {
            if (font.method_27442().contains(codePoint)) {
                used.add(font);
                IntList sameWidth = this.charactersByWidth.computeIfAbsent(codePoint == ' ' ? 4 : 6, width -> new IntArrayList());
                sameWidth.add(codePoint);
                return;
            }
        }
    }

    public class_382 method_2014(int codePoint) {
        return this.glyphRenderers.computeIfAbsent(codePoint, class_382::new);
    }
}
