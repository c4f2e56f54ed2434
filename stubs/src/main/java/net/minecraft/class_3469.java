// StatHandler (Minecraft 1.16.1 stand-in)
package net.minecraft;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntMaps;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

public class class_3469 {
    protected final Object2IntMap<class_3445<?>> field_15431 = Object2IntMaps.synchronize(new Object2IntOpenHashMap<>());

    public void increaseStat(class_1657 player, class_3445<?> stat, int amount) {
        this.method_15023(player, stat, (int) Math.min((long) this.method_15025(stat) + amount, Integer.MAX_VALUE));
    }

    public void method_15023(class_1657 player, class_3445<?> stat, int value) {
        this.field_15431.put(stat, value);
    }

    public <T> int method_15024(class_3448<T> type, T key) {
        return this.method_15025(type.method_14956(key));
    }

    public int method_15025(class_3445<?> stat) {
        return this.field_15431.getInt(stat);
    }
}
