/*
 * Builds the room-settings section for choosing the run category, split into tabs. Categories that
 * are hidden, carry a condition, or are the custom one are left out. The rest go into two fixed
 * groups, main and advancements, and any category left over goes into a misc group. The selected
 * tab is kept in a field so it survives rebuilds. A non-empty search query overrides the tab and
 * lists matches from every group.
 */
package com.pelbebex.client.gui.screen.match.room.settings;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.online.RoomSettings;
import com.redlimerl.speedrunigt.timer.category.RunCategories;
import com.redlimerl.speedrunigt.timer.category.RunCategory;

import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;

class CategoryLayout extends SettingsLayout {
    /**
     * Tab order within each fixed group follows these arrays, not the registry order.
     */
    private static final RunCategory[] MAIN = new RunCategory[]{
            RunCategories.ANY, RunCategories.ALL_ADVANCEMENTS, RunCategories.HIGH, RunCategories.HALF,
            RunCategories.POGLOOT_QUATER, RunCategories.ENTER_NETHER, RunCategories.ENTER_END,
    };
    private static final RunCategory[] ADVANCEMENTS = new RunCategory[]{
            RunCategories.HOW_DID_WE_GET_HERE, RunCategories.HERO_OF_VILLAGE,
            RunCategories.ARBALISTIC, RunCategories.COVER_ME_IN_DEBRIS,
    };

    /**
     * -1 means no tab chosen yet; build replaces it with a valid index before it is used.
     */
    private int selectedGroup = -1;

    CategoryLayout(RankedScreen parentScreen, Supplier<RoomSettings> settingsSupplier, int top) {
        super(parentScreen, settingsSupplier, top);
    }

    @Override
    class_2561 getTitle() {
        return new class_2588("projectelo.button.category");
    }

    @Override
    void build(RoomSettings match) {
        List<RunCategory> available = RunCategory.getCategories().values().stream()
                .filter(it -> !it.isHideCategory() && it.getConditionJson() == null && RunCategories.CUSTOM != it)
                .collect(Collectors.toList());
        List<class_2561> titles = Lists.newArrayList();
        List<List<RunCategory>> groups = Lists.newArrayList();
        Set<RunCategory> grouped = Sets.newHashSet();

        addGroup(titles, groups, grouped, available,
                new class_2588("projectelo.option_category.main"), MAIN);
        addGroup(titles, groups, grouped, available,
                new class_2588("gui.advancements"), ADVANCEMENTS);

        // Keeps registry iteration order, so the misc tab lists categories in whatever order
        // getCategories returns them.
        List<RunCategory> others = available.stream()
                .filter(it -> !grouped.contains(it))
                .collect(Collectors.toList());
        if (!others.isEmpty()) {
            titles.add(RankedScreenTexts.MISC.text());
            groups.add(others);
        }
        // With no categories at all nothing is drawn, not even the tab bar.
        if (groups.isEmpty()) return;

        // A stored index also resets when the number of groups shrinks. Groups are disjoint, so at
        // most one contains the current category. If none does, the first tab stays selected.
        if (selectedGroup < 0 || selectedGroup >= groups.size()) {
            selectedGroup = 0;
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).contains(match.getOption().getCategory())) selectedGroup = i;
            }
        }
        SettingsCard card = groupTabs(titles, () -> selectedGroup, group -> selectedGroup = group);
        List<RunCategory> shown = groups.get(selectedGroup);
        // While searching, the selected tab is ignored and every group is scanned, so one search
        // finds categories in any tab.
        if (!getSearchQuery().isEmpty()) {
            shown = Lists.newArrayList();
            for (List<RunCategory> categories : groups) {
                for (RunCategory category : categories) {
                    if (matchesSearch(category.getText())) shown.add(category);
                }
            }
        }
        for (RunCategory category : shown) {
            // The setter ignores the toggle value and always selects this category, so rows behave
            // like radio buttons showing a check mark when on.
            card.row(category.getText().method_11020(),
                    toggle(() -> match.getOption().getCategory().equals(category),
                            value -> match.getOption().setCategory(category), () -> true)
                            .setOnOffMessage(new class_2585("✔").method_27692(class_124.field_1060), class_2585.field_24366),
                    null);
        }
        if (shown.isEmpty()) noResults(card);
        finishGroupCard(card);
    }

    /**
     * Marks every listed member as grouped even when it is unavailable, so only truly ungrouped
     * categories reach misc. A group whose members are all unavailable adds no tab.
     */
    private void addGroup(List<class_2561> titles, List<List<RunCategory>> groups, Set<RunCategory> grouped,
                          List<RunCategory> available, class_2561 title, RunCategory[] members) {
        List<RunCategory> categories = Lists.newArrayList();
        for (RunCategory category : members) {
            if (available.contains(category)) categories.add(category);
            grouped.add(category);
        }
        if (categories.isEmpty()) return;
        titles.add(title);
        groups.add(categories);
    }
}
