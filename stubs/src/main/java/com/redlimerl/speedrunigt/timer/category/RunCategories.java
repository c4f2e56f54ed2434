/*
 * Stand-in for SpeedRunIGT's RunCategories: the built-in categories, registered in this order.
 */
package com.redlimerl.speedrunigt.timer.category;

import java.util.LinkedHashMap;
import java.util.Map;

public class RunCategories {
    static final Map<String, RunCategory> CATEGORIES = new LinkedHashMap<>();
    public static final RunCategory ANY = register("ANY", false);
    public static final RunCategory ALL_ADVANCEMENTS = register("ALL_ADVANCEMENTS", false);
    public static final RunCategory HIGH = register("HIGH", false);
    public static final RunCategory HALF = register("HALF", false);
    public static final RunCategory POGLOOT_QUATER = register("POGLOOT_QUATER", false);
    public static final RunCategory ENTER_NETHER = register("ENTER_NETHER", false);
    public static final RunCategory ENTER_END = register("ENTER_END", false);
    public static final RunCategory HOW_DID_WE_GET_HERE = register("HOW_DID_WE_GET_HERE", false);
    public static final RunCategory HERO_OF_VILLAGE = register("HERO_OF_VILLAGE", false);
    public static final RunCategory ARBALISTIC = register("ARBALISTIC", false);
    public static final RunCategory COVER_ME_IN_DEBRIS = register("COVER_ME_IN_DEBRIS", false);
    public static final RunCategory CUSTOM = register("CUSTOM", true);
    public static final RunCategory ERROR_CATEGORY = register("ERROR_CATEGORY", true);

    private static RunCategory register(String id, boolean hideCategory) {
        RunCategory category = new RunCategory(id, hideCategory);
        CATEGORIES.put(id, category);
        return category;
    }
}
