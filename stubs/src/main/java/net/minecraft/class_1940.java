// LevelInfo (Minecraft 1.16.1 stand-in): the name, game mode, hardcore flag, commands and game rules a new world is created with.
package net.minecraft;

public class class_1940 {
    private final String name;
    private final class_1934 gameMode;
    private final boolean hardcore;
    private final boolean allowCommands;
    private final class_1928 gameRules;

    public class_1940(String name, class_1934 gameMode, boolean hardcore, boolean allowCommands, class_1928 gameRules) {
        this.name = name;
        this.gameMode = gameMode;
        this.hardcore = hardcore;
        this.allowCommands = allowCommands;
        this.gameRules = gameRules;
    }

    public String getLevelName() {
        return this.name;
    }

    public class_1934 getGameMode() {
        return this.gameMode;
    }

    public boolean isHardcore() {
        return this.hardcore;
    }

    public boolean areCommandsAllowed() {
        return this.allowCommands;
    }

    public class_1928 getGameRules() {
        return this.gameRules;
    }
}
