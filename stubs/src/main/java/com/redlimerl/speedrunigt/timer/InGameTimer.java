/*
 * Stand-in for SpeedRunIGT's InGameTimer: the run timer of the world being played. Starting it for
 * a world replaces the previous timer; it runs in a run category.
 */
package com.redlimerl.speedrunigt.timer;

import com.redlimerl.speedrunigt.timer.category.RunCategories;
import com.redlimerl.speedrunigt.timer.category.RunCategory;

public class InGameTimer {
    private static volatile InGameTimer instance = new InGameTimer("");
    private final String worldName;
    private volatile RunCategory category = RunCategories.ANY;

    private InGameTimer(String worldName) {
        this.worldName = worldName;
    }

    public static InGameTimer getInstance() {
        return instance;
    }

    public static void start(String worldName, long startTime) {
        instance = new InGameTimer(worldName);
    }

    public String getWorldName() {
        return this.worldName;
    }

    public RunCategory getCategory() {
        return this.category;
    }

    public void setCategory(RunCategory category) {
        this.category = category;
    }
}
