/*
 * Lists the match types, each with a numeric id and whether it is played one versus one, and
 * resolves an id back to its constant.
 */
package com.pelbebex.client.info.match;

import java.util.Locale;

import net.minecraft.class_1074;

public enum MatchType {
    CASUAL(1, true),
    RANKED(2, true),
    PRIVATE(3, false),
    EVENT(4, true),
    RUSH(5, false),
    GROUP(6, false);

    private final int id;
    private final boolean oneVersus;

    MatchType(int id, boolean oneVersus) {
        this.id = id;
        this.oneVersus = oneVersus;
    }

    /**
     * Linear search over values(). An id outside 1 to 6 throws IllegalArgumentException rather
     * than returning null.
     */
    public static MatchType byID(int id) {
        for (MatchType value : values()) {
            if (value.getID() == id) {
                return value;
            }
        }
        throw new IllegalArgumentException();
    }

    /**
     * Whether the match is played one versus one or not
     * @return boolean
     */
    public boolean is1V1() {
        return this.oneVersus;
    }

    public int getID() {
        return id;
    }

    public String getKey() {
        // Locale.ROOT keeps the lowercasing independent of the default locale. For example, RANKED
        // gives projectelo.text.matchtype.ranked.
        return "projectelo.text.matchtype." + this.name().toLowerCase(Locale.ROOT);
    }

    public String getDescription() {
        // Appends .description to the key and passes the result to class_1074.method_4662.
        return class_1074.method_4662(this.getKey() + ".description");
    }
}
