// Stand-in of NeoForge (the mod's host, not to be had here): only what the mod calls.
package net.neoforged.neoforge.common;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Last known name of each player seen by this side. */
public final class UsernameCache {
    private static final Map<UUID, String> NAMES = new HashMap<>();

    private UsernameCache() {}

    public static void setUsername(UUID uuid, String name) {
        NAMES.put(uuid, name);
    }

    public static String getLastKnownUsername(UUID uuid) {
        return NAMES.get(uuid);
    }
}
