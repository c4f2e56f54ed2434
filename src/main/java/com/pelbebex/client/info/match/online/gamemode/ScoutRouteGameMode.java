/*
 * Players first scout the seed, for a time limit or freely, then race the route they planned.
 * Commands and the seed may be made available, and more than one completion may count, with the
 * timer reset on a world reset. Whether this player is scouting right now is match-time state from
 * the seed event, not a setting.
 */
package com.pelbebex.client.info.match.online.gamemode;

import com.pelbebex.client.world.WorldCreator;

import net.minecraft.class_310;

public class ScoutRouteGameMode extends GameMode {

    private boolean enableFreeScout = false;
    //Seconds
    private int scoutTime = 300;
    private boolean enableCheat = false;
    private boolean enableSeed = false;
    private boolean allowMultipleCompletions = false;
    private boolean resetTimer = false;
    private transient boolean scouting = false;

    @Override
    public String getType() {
        return "scout_route";
    }

    public void setScouting(boolean scouting) {
        this.scouting = scouting;
    }

    /**
     * A scout in a mode with cheats on may use commands in the world it joins, as a world opened
     * with cheats allows them.
     */
    @Override
    public void onBeforeJoinWorld(WorldCreator creator) {
        if (this.scouting && this.enableCheat) class_310.method_1551().method_1576().method_3760().method_14607(true);
    }

    public boolean isEnableFreeScout() {
        return this.enableFreeScout;
    }

    public void setEnableFreeScout(boolean enableFreeScout) {
        this.enableFreeScout = enableFreeScout;
    }

    public int getScoutTime() {
        return this.scoutTime;
    }

    public void setScoutTime(int scoutTime) {
        this.scoutTime = scoutTime;
    }

    public boolean isEnableCheat() {
        return this.enableCheat;
    }

    public void setEnableCheat(boolean enableCheat) {
        this.enableCheat = enableCheat;
    }

    public boolean isEnableSeed() {
        return this.enableSeed;
    }

    public void setEnableSeed(boolean enableSeed) {
        this.enableSeed = enableSeed;
    }

    public boolean isAllowMultipleCompletions() {
        return this.allowMultipleCompletions;
    }

    public void setAllowMultipleCompletions(boolean allowMultipleCompletions) {
        this.allowMultipleCompletions = allowMultipleCompletions;
    }

    public boolean shouldResetTimer() {
        return this.resetTimer;
    }

    public void setResetTimer(boolean resetTimer) {
        this.resetTimer = resetTimer;
    }
}
