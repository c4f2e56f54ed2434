/*
 * Turns the player's inventory into the text sent to spectators: "slot:item:count" for each
 * occupied slot, in list order, joined by commas. The item is named as Minecraft names it in text
 * (its registry path), so equal inventories give equal strings.
 */
package com.pelbebex.client.info.match.online;

import java.util.List;
import java.util.StringJoiner;

import net.minecraft.class_1799;

public class InventoryParser {

    public static String toString(List<class_1799> stacks) {
        StringJoiner joiner = new StringJoiner(",");
        for (int slot = 0; slot < stacks.size(); slot++) {
            class_1799 stack = stacks.get(slot);
            if (stack.method_7947() <= 0) continue;
            joiner.add(slot + ":" + stack.method_7909() + ":" + stack.method_7947());
        }
        return joiner.toString();
    }
}
