// Stand-in of NeoForge (the mod's host, not to be had here): only what the mod calls.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

/** Posted on the mod bus at start-up; deferred registers fill their registries on it. */
public class RegisterEvent extends Event {
}
