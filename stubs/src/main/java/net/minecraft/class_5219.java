// SaveProperties (Minecraft 1.16.1 stand-in): what a world is created with, from its LevelInfo and GeneratorOptions.
package net.minecraft;

/**
 * In the game this is an interface, implemented by the saved level properties.
 */
public class class_5219 {
    private final class_1940 levelInfo;
    private final class_5285 generatorOptions;

    public class_5219(class_1940 levelInfo, class_5285 generatorOptions) {
        this.levelInfo = levelInfo;
        this.generatorOptions = generatorOptions;
    }

    public String getLevelName() {
        return this.levelInfo.name;
    }

    public class_1928 getGameRules() {
        return this.levelInfo.gameRules;
    }

    public class_1934 getGameMode() {
        return this.levelInfo.gameMode;
    }

    public boolean isHardcore() {
        return this.levelInfo.hardcore;
    }

    public boolean method_194() {
        return this.levelInfo.allowCommands;
    }

    public class_5285 method_28057() {
        return this.generatorOptions;
    }
}
