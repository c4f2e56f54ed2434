// LevelInfo (Minecraft 1.16.1 stand-in): the name, game mode, hardcore flag, commands and game rules a new world is created with.
package net.minecraft;

public class class_1940 {
    final String name;
    final class_1934 gameMode;
    final boolean hardcore;
    final boolean allowCommands;
    final class_1928 gameRules;

    public class_1940(String name, class_1934 gameMode, boolean hardcore, boolean allowCommands, class_1928 gameRules) {
        this.name = name;
        this.gameMode = gameMode;
        this.hardcore = hardcore;
        this.allowCommands = allowCommands;
        this.gameRules = gameRules;
    }
}
