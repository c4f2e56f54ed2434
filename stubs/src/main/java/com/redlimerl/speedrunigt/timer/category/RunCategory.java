/*
 * Stand-in for SpeedRunIGT's RunCategory: a speedrun category by ID. The built-in ones are in
 * RunCategories; none comes from a condition file.
 */
package com.redlimerl.speedrunigt.timer.category;

import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonObject;
import net.minecraft.class_2588;

public class RunCategory {
    private final String id;
    private final boolean hideCategory;

    RunCategory(String id, boolean hideCategory) {
        this.id = id;
        this.hideCategory = hideCategory;
    }

    public static Map<String, RunCategory> getCategories() {
        return RunCategories.CATEGORIES;
    }

    public static RunCategory getCategory(String id) {
        return getCategories().getOrDefault(id, RunCategories.ERROR_CATEGORY);
    }

    public String getID() {
        return this.id;
    }

    public boolean isHideCategory() {
        return this.hideCategory;
    }

    public JsonObject getConditionJson() {
        return null;
    }

    public class_2588 getText() {
        return new class_2588("speedrunigt.option.timer_category." + this.id.toLowerCase(Locale.ROOT));
    }
}
