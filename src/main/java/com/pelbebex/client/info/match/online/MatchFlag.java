/*
 * Stores on/off match flags as two EasyBitFlag words and maps each Type constant to one bit by its
 * ordinal: the word is ordinal / 32 and the bit is ordinal % 32. Whole words are set in bulk from
 * numeric values and read back by index for sending. Single flags are switched and queried through
 * Type. Type also carries display data: a shown condition evaluated on every call, a sort weight,
 * and an experimental marker.
 */
package com.pelbebex.client.info.match.online;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.utils.EasyBitFlag;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;

public class MatchFlag {

    /**
     * There are always exactly two words, covering ordinals 0 to 63. A Type with ordinal 64 or
     * more would index past this list and throw.
     */
    private final List<EasyBitFlag> list = Lists.newArrayList(new EasyBitFlag(0), new EasyBitFlag(0));

    public static MatchFlag empty() {
        return new MatchFlag();
    }

    public MatchFlag(int... values) {
        setFlagValue(values);
    }

    /**
     * Assigns values in order, starting from word 0. Fewer than two values leave the remaining
     * words unchanged; more than two throw IndexOutOfBoundsException.
     */
    public void setFlagValue(int... values) {
        for (int i = 0; i < values.length; i++) {
            this.list.get(i).setFlagValue(values[i]);
        }
    }

    public int getFlagValue(int index) {
        return this.list.get(index).getFlagValue();
    }

    public void setFlag(Type type, boolean enable) {
        // For example, REPLACE_ZOMBIE_SPAWNER has ordinal 32, so it is bit 0 of word 1, while
        // FILTERED_SEED is bit 0 of word 0.
        this.list.get(type.ordinal() / 32).updateValue(type.ordinal() % 32, enable);
    }

    public boolean isEnableFlag(Type type) {
        return this.list.get(type.ordinal() / 32).includeValue(type.ordinal() % 32);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MatchFlag)) return false;
        MatchFlag matchFlag = (MatchFlag) o;
        if (matchFlag.list.size() != this.list.size()) return false;

        for (int i = 0; i < this.list.size(); i++) {
            if (!this.list.get(i).equals(matchFlag.list.get(i))) return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.list);
    }

    /**
     * Bit positions follow ordinal order. Inserting, removing or reordering constants moves the
     * bit of every later constant and changes what stored flag values mean, so new constants
     * belong at the end.
     */
    public enum Type {
        FILTERED_SEED,
        REDUCE_WAITING_TIME,
        SHOW_ADVANCEMENT,
        SHOW_FIRST_ADVANCEMENT_ONLY,
        RESET_MESSAGE,
        IGT_MODE,
        MODIFIED_PORTAL_BEHAVIORS,
        CLEAN_SPAWN,
        GENERATE_ARTIFICIAL_LAVA_POOLS,
        DISABLE_MINING_FATIGUE,
        MODIFY_PIGLIN_BARTER,
        NO_MONSTER_SPAWN_IN_BASTION,
        STANDARDIZED_PERCH,
        //Deprecated, never shown
        DEPRECATED_LOWER_DRAGON_FIRST_NODE(() -> false, 0),
        IMMEDIATELY_DRAGON_PERCH,
        DISABLE_F3_SCREEN,
        DISABLE_COPY_LOCATION,
        DISABLE_F3_DEBUGS,
        DISABLE_FORFEIT,
        DISABLE_RESET,
        ICARUS,
        HALF_HEART,
        HARDCORE,
        DISABLE_MODIFIED_LOOT_TABLES,
        DISABLE_LIVE_MATCH_GUI(() -> PelbeBexClient.LOCAL_PLAYER.isSpectator(), 100),
        /**
         * Shown only when ClientUtils.isAprilFirst returns true. Its order of -1 places it after
         * all others in sortedValues.
         */
        PIGLIN_BRUTE_MODE(ClientUtils::isAprilFirst, -1),
        BEGINNER_MODE(99),
        OPTIMIZED_LIVE_REPLAY(() -> PelbeBexClient.LOCAL_PLAYER.isSpectator(), 101),
        DISABLE_PUBLIC_REPLAY(101),
        DISPLAY_SEED_TYPE(98),
        ALLOW_USE_COMMANDS(97),
        FORCE_REJOIN_DISCONNECTION(101),
        REPLACE_ZOMBIE_SPAWNER,
        READY_TOGGLE(100),
        STANDARDIZED_WOODLIGHTS(() -> true, 100, true),
        /**
         * Shown to a spectator, or when the current online match has at least one spectator. With
         * no online match, the Optional yields false.
         */
        FAST_LIVE_REPLAY(() -> PelbeBexClient.LOCAL_PLAYER.isSpectator() ||
                PelbeBexClient.getOnlineMatch().map(match -> !match.getSpectators().isEmpty()).orElse(false), 101),
        SHOW_OVERWORLD_ICON,
        SHOW_BASTION_ICON
        ;

        public static final Set<Type> EXCLUDE_MISC = Sets.newHashSet(
                SHOW_OVERWORLD_ICON,
                SHOW_BASTION_ICON
        );

        public static List<Type> sortedValues() {
            List<Type> values = Lists.newArrayList(values());
            // Sorts by orders, highest first. List.sort is stable, so constants with equal orders
            // keep their declaration order. Example: the 101 group (OPTIMIZED_LIVE_REPLAY,
            // DISABLE_PUBLIC_REPLAY, FORCE_REJOIN_DISCONNECTION, FAST_LIVE_REPLAY) comes first,
            // then 100, 99, 98 and 97, then the 0 group, and PIGLIN_BRUTE_MODE last.
            values.sort(Comparator.comparingInt(v -> -v.orders));
            return values;
        }

        private final Supplier<Boolean> shownCondition;
        private final int orders;
        private final boolean experimental;

        /**
         * Defaults: always shown, order 0, not experimental.
         */
        Type() {
            this(() -> true, 0);
        }

        Type(int orders) {
            this(() -> true, orders);
        }

        Type(Supplier<Boolean> shownCondition, int orders) {
            this(shownCondition, orders, false);
        }

        Type(Supplier<Boolean> shownCondition, int orders, boolean experimental) {
            this.shownCondition = shownCondition;
            this.orders = orders;
            this.experimental = experimental;
        }

        public boolean isShown() {
            // The supplier runs on every call, so conditions that read player or match state
            // always reflect the current state.
            return this.shownCondition.get();
        }

        public boolean isExperimental() {
            return this.experimental;
        }
    }
}
