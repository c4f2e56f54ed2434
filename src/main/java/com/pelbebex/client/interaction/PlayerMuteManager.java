/*
 * The players whose match chat this client hides, by UUID. It is read on the socket thread and
 * changed on the client thread, so the set is a concurrent one. Mutes last for the session.
 */
package com.pelbebex.client.interaction;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerMuteManager {

    private static final Set<UUID> MUTED = ConcurrentHashMap.newKeySet();

    public static boolean isMutedPlayer(UUID uuid) {
        return MUTED.contains(uuid);
    }

    public static void addPlayer(UUID uuid) {
        MUTED.add(uuid);
    }

    public static void removePlayer(UUID uuid) {
        MUTED.remove(uuid);
    }
}
