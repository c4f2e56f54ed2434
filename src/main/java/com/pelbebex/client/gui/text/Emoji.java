/*
 * Describes one emoji: its positional index, the char that carries it in chat, its frame count,
 * its aliases and the minimum role needed to use it. EmojiRegistry builds every instance, sets its
 * role and adds aliases, then uses getToken and getChar to convert text both ways; getText wraps
 * the char in a component that shows the token on hover.
 */
package com.pelbebex.client.gui.text;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2585;

/** One emoji slot: named by positional index ({@code :e17:}) plus zero or more aliases. */
public class Emoji {
    private final int index;
    private final int charIndex;

    /* Animated emojis span consecutive chars, one per frame; static ones have 1 frame. */
    private final int frames;
    /**
     * LinkedHashSet keeps insertion order, so the first alias added is the one getToken returns,
     * and repeated aliases are stored once.
     */
    private final Set<String> aliases = new LinkedHashSet<>();
    private int requiredRole = 0;

    public Emoji(int index, int charIndex, String... aliases) {
        this(index, charIndex, 1, aliases);
    }

    public Emoji(int index, int charIndex, int frames, String... aliases) {
        this.index = index;
        this.charIndex = charIndex;
        this.frames = frames;
        Collections.addAll(this.aliases, aliases);
    }

    public int getFrames() {
        return frames;
    }

    public boolean isAnimated() {
        return frames > 1;
    }

    public int getIndex() {
        return index;
    }

    public int getCharIndex() {
        return charIndex;
    }

    public char getChar() {
        // For an animated emoji this is the first frame's char.
        return (char) this.charIndex;
    }

    public int getRequiredRole() {
        return this.requiredRole;
    }

    /** Minimum role needed to use this emoji. */
    void setRequiredRole(int requiredRole) {
        this.requiredRole = requiredRole;
    }

    public Set<String> getAliases() {
        return Collections.unmodifiableSet(this.aliases);
    }

    void addAliases(String... additional) {
        this.aliases.addAll(Arrays.asList(additional));
    }

    /** The positional name, e.g. {@code e17}. */
    public String getPositionalAlias() {
        return "e" + this.index;
    }

    /** The :token: form: primary alias when it has one, positional otherwise; {@link EmojiRegistry#toAliases} maps emoji chars to these. */
    public String getToken() {
        // Returns on the first iteration, i.e. the earliest added alias; the positional form is
        // used only when there are no aliases.
        for (String alias : this.aliases) {
            return EmojiRegistry.toToken(alias);
        }
        return EmojiRegistry.toToken(this.getPositionalAlias());
    }

    /** This emoji as a single-character chat component whose tooltip shows its token. */
    public class_2561 getText() {
        return new class_2585(String.valueOf(this.getChar())).method_27694(
                style -> style.method_10949(
                        new class_2568(class_2568.class_5247.field_24342, new class_2585(this.getToken()))));
    }
}
