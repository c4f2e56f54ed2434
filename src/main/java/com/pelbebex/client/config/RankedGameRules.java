/*
 * The game rules a match world is created with. The match menu copies the match flags onto them at
 * m$seed; the gameplay they switch lives in the mixins that read them. Outside a match they keep
 * their defaults: vanilla behaviour, and the dragon's first node lowered by the match default of 5.
 */
package com.pelbebex.client.config;

import net.minecraft.class_1928;

public class RankedGameRules {
    public static final class_1928.class_4313<class_1928.class_4310> MODIFIED_PORTAL_BEHAVIORS = bool("modifiedPortalBehaviors");
    public static final class_1928.class_4313<class_1928.class_4310> CLEAN_SPAWN_BLOCK_ENTITIES = bool("cleanSpawnBlockEntities");
    public static final class_1928.class_4313<class_1928.class_4310> DISABLE_MINING_FATIGUE = bool("disableMiningFatigue");
    public static final class_1928.class_4313<class_1928.class_4310> MODIFY_PIGLIN_BARTER = bool("modifyPiglinBarter");
    public static final class_1928.class_4313<class_1928.class_4310> NO_MONSTER_SPAWN_IN_BASTION = bool("noMonsterSpawnInBastion");
    public static final class_1928.class_4313<class_1928.class_4310> STANDARDIZED_DRAGON_PERCH = bool("standardizedDragonPerch");
    public static final class_1928.class_4313<class_1928.class_4312> LOWER_DRAGON_FIRST_NODE = class_1928.method_8359("lowerDragonFirstNode", class_1928.class_5198.field_24100, class_1928.class_4312.method_20768(5));
    public static final class_1928.class_4313<class_1928.class_4310> IMMEDIATELY_DRAGON_PERCH = bool("immediatelyDragonPerch");
    public static final class_1928.class_4313<class_1928.class_4310> GENERATE_ARTIFICIAL_LAVA_POOLS = bool("generateArtificialLavaPools");
    public static final class_1928.class_4313<class_1928.class_4310> RESPAWN_AT_MAJOR_SPLIT = bool("respawnAtMajorSplit");
    public static final class_1928.class_4313<class_1928.class_4310> MODIFIED_LOOT_TABLES = bool("modifiedLootTables");
    public static final class_1928.class_4313<class_1928.class_4310> REPLACE_ZOMBIE_SPAWNER = bool("replaceZombieSpawner");
    public static final class_1928.class_4313<class_1928.class_4310> STANDARDIZED_DRAGON_PATH = bool("standardizedDragonPath");
    public static final class_1928.class_4313<class_1928.class_4310> STANDARDIZED_STRONGHOLD = bool("standardizedStronghold");

    private static class_1928.class_4313<class_1928.class_4310> bool(String name) {
        return class_1928.method_8359(name, class_1928.class_5198.field_24100, class_1928.class_4310.method_20759(false));
    }
}
