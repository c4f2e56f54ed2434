/*
 * Builds the rules page of the room settings by sorting match flags into category tabs and showing
 * one toggle row per flag. Every shown flag that no group lists goes into an extra Misc tab,
 * unless EXCLUDE_MISC names it. build runs with the current RoomSettings. Each toggle reads and
 * writes match.getOption().getFlag() through lambdas, so a row shows the option's current state
 * each time it is asked rather than a copy taken at build time. selectedGroup survives rebuilds
 * and is reset to 0 when fewer tabs exist than before.
 */
package com.pelbebex.client.gui.screen.match.room.settings;

import com.google.common.collect.Lists;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.RoomSettings;

import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_5250;

class RulesLayout extends SettingsLayout {

    // Flags that are in none of these groups are shown under "Misc".
    private static final RuleGroup[] GROUPS = {
            new RuleGroup("projectelo.option_category.world",
                    EnumSet.of(MatchFlag.Type.FILTERED_SEED,
                            MatchFlag.Type.CLEAN_SPAWN,
                            MatchFlag.Type.GENERATE_ARTIFICIAL_LAVA_POOLS,
                            MatchFlag.Type.REPLACE_ZOMBIE_SPAWNER,
                            MatchFlag.Type.STANDARDIZED_WOODLIGHTS,
                            MatchFlag.Type.MODIFIED_PORTAL_BEHAVIORS,
                            MatchFlag.Type.NO_MONSTER_SPAWN_IN_BASTION)),
            new RuleGroup("projectelo.option_category.gameplay",
                    EnumSet.of(MatchFlag.Type.DISABLE_MINING_FATIGUE,
                            MatchFlag.Type.MODIFY_PIGLIN_BARTER,
                            MatchFlag.Type.DISABLE_MODIFIED_LOOT_TABLES,
                            MatchFlag.Type.ICARUS,
                            MatchFlag.Type.HALF_HEART,
                            MatchFlag.Type.HARDCORE,
                            MatchFlag.Type.BEGINNER_MODE,
                            MatchFlag.Type.PIGLIN_BRUTE_MODE,
                            MatchFlag.Type.ALLOW_USE_COMMANDS)),
            new RuleGroup("projectelo.option_category.dragon",
                    EnumSet.of(MatchFlag.Type.STANDARDIZED_PERCH,
                            MatchFlag.Type.IMMEDIATELY_DRAGON_PERCH,
                            MatchFlag.Type.DEPRECATED_LOWER_DRAGON_FIRST_NODE)),
            new RuleGroup("projectelo.option_category.interface",
                    EnumSet.of(MatchFlag.Type.SHOW_ADVANCEMENT,
                            MatchFlag.Type.SHOW_FIRST_ADVANCEMENT_ONLY,
                            MatchFlag.Type.RESET_MESSAGE,
                            MatchFlag.Type.IGT_MODE,
                            MatchFlag.Type.DISABLE_F3_SCREEN,
                            MatchFlag.Type.DISABLE_COPY_LOCATION,
                            MatchFlag.Type.DISABLE_F3_DEBUGS,
                            MatchFlag.Type.DISPLAY_SEED_TYPE,
                            MatchFlag.Type.DISABLE_LIVE_MATCH_GUI)),
            new RuleGroup("projectelo.option_category.match",
                    EnumSet.of(MatchFlag.Type.REDUCE_WAITING_TIME,
                            MatchFlag.Type.DISABLE_FORFEIT,
                            MatchFlag.Type.DISABLE_RESET,
                            MatchFlag.Type.READY_TOGGLE,
                            MatchFlag.Type.FORCE_REJOIN_DISCONNECTION,
                            MatchFlag.Type.DISABLE_PUBLIC_REPLAY,
                            MatchFlag.Type.OPTIMIZED_LIVE_REPLAY))
    };

    /**
     * Index into the tab list that build assembles, not into GROUPS. Groups with no shown flags
     * get no tab, so if the world group showed nothing, index 0 would be the gameplay tab.
     */
    private int selectedGroup = 0;

    RulesLayout(RankedScreen screen, Supplier<RoomSettings> settingsSupplier, int top) {
        super(screen, settingsSupplier, top);
    }

    @Override
    class_2561 getTitle() {
        return new class_2588("projectelo.button.rules");
    }

    @Override
    void build(RoomSettings match) {
        List<class_2561> tabs = Lists.newArrayList();
        List<List<MatchFlag.Type>> tabFlags = Lists.newArrayList();
        EnumSet<MatchFlag.Type> categorized = EnumSet.noneOf(MatchFlag.Type.class);
        for (RuleGroup group : GROUPS) {
            List<MatchFlag.Type> flags = shownFlags(group.flags);
            // The whole group set is added, hidden flags included, so only group membership
            // decides whether a flag is left over for Misc.
            categorized.addAll(group.flags);
            // Tabs and tabFlags are only added together, which keeps them aligned index by index,
            // and no tab is ever built with an empty flag list.
            if (!flags.isEmpty()) {
                tabs.add(new class_2588(group.titleKey));
                tabFlags.add(flags);
            }
        }
        // complementOf yields every constant that no group lists; shownFlags then drops hidden
        // ones and puts the rest in sorted order.
        List<MatchFlag.Type> misc = shownFlags(EnumSet.complementOf(categorized));
        // Flags listed in EXCLUDE_MISC are kept out of the Misc tab.
        misc.removeAll(MatchFlag.Type.EXCLUDE_MISC);
        if (!misc.isEmpty()) {
            tabs.add(RankedScreenTexts.MISC.text());
            tabFlags.add(misc);
        }

        // Keeps the index in range when the tab count shrinks. For example, selectedGroup 5 with
        // only 5 tabs now (indices 0 to 4) falls back to 0.
        if (this.selectedGroup >= tabFlags.size()) {
            this.selectedGroup = 0;
        }

        // The tab bar gets a getter and a setter for selectedGroup instead of the value, so
        // clicking a tab changes this field directly.
        SettingsCard card = groupTabs(tabs, () -> this.selectedGroup, index -> this.selectedGroup = index);

        List<MatchFlag.Type> flags = tabFlags.get(this.selectedGroup);
        if (!getSearchQuery().isEmpty()) {
            // While searching, matches span every category instead of the open tab.
            flags = Lists.newArrayList();
            for (List<MatchFlag.Type> tab : tabFlags) {
                for (MatchFlag.Type flag : tab) {
                    // The query is tested against the flag's name text, built from the same key as
                    // its row label, not against the description.
                    if (matchesSearch(new class_2588("projectelo.match_flag." + flag.name().toLowerCase(Locale.ROOT)))) {
                        flags.add(flag);
                    }
                }
            }
        }
        for (MatchFlag.Type flag : flags) {
            // The key comes from the constant name in lower case. HALF_HEART gives
            // "projectelo.match_flag.half_heart", and its tooltip key adds ".description".
            String key = "projectelo.match_flag." + flag.name().toLowerCase(Locale.ROOT);
            // Experimental flags get a highlighted label and a warning in the tooltip.
            class_5250 tooltip = new class_2588(key + ".description");
            if (flag.isExperimental()) {
                tooltip = tooltip.method_27693("\n").method_10852(
                        new class_2588("projectelo.text.experimental_warning")
                                .method_27692(class_124.field_1054));
            }
            // tooltip may be reassigned above, so the lambda below needs this effectively final
            // copy.
            class_5250 finalTooltip = tooltip;
            // The third supplier given to toggle always returns true, so every rule toggle on this
            // page is always active.
            card.row(
                    new class_2588(key).method_27692(flag.isExperimental() ? class_124.field_1054 : class_124.field_1068),
                    toggle(
                            () -> match.getOption().getFlag().isEnableFlag(flag),
                            value -> match.getOption().getFlag().setFlag(flag, value),
                            () -> true
                    ),
                    () -> finalTooltip
            );
        }
        // Only a search that matched nothing can reach this with an empty list, because no tab is
        // built without flags.
        if (flags.isEmpty()) {
            noResults(card);
        }
        finishGroupCard(card);
    }

    /** Flags of a set that are shown, in sorted order. */
    private static List<MatchFlag.Type> shownFlags(EnumSet<MatchFlag.Type> flags) {
        List<MatchFlag.Type> result = Lists.newArrayList();
        // Walking sortedValues and testing membership puts the output in that order whatever the
        // order of the set passed in.
        for (MatchFlag.Type flag : MatchFlag.Type.sortedValues()) {
            if (flags.contains(flag) && flag.isShown()) {
                result.add(flag);
            }
        }
        return result;
    }

    /**
     * Pairs a tab title key with its flag set. The sets are only read, through shownFlags and
     * addAll, and are never changed.
     */
    private static final class RuleGroup {
        private final String titleKey;
        private final EnumSet<MatchFlag.Type> flags;

        private RuleGroup(String titleKey, EnumSet<MatchFlag.Type> flags) {
            this.titleKey = titleKey;
            this.flags = flags;
        }
    }
}
