/*
 * Stand-in for SpeedRunIGT's InGameTimer: the run timer of the world being played. Starting it for
 * a world replaces the previous timer; it counts from the given time, in a run category.
 */
package com.redlimerl.speedrunigt.timer;

import com.redlimerl.speedrunigt.timer.category.RunCategories;
import com.redlimerl.speedrunigt.timer.category.RunCategory;

public class InGameTimer {
    private static volatile InGameTimer instance = new InGameTimer("", 0L);
    private final String worldName;
    private final long startedAt;
    private volatile RunCategory category = RunCategories.ANY;

    private InGameTimer(String worldName, long startTime) {
        this.worldName = worldName;
        this.startedAt = System.currentTimeMillis() - startTime;
    }

    public static InGameTimer getInstance() {
        return instance;
    }

    public static void start(String worldName, long startTime) {
        instance = new InGameTimer(worldName, startTime);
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

    /** Milliseconds on the clock. */
    public long getTime() {
        return System.currentTimeMillis() - this.startedAt;
    }
}
