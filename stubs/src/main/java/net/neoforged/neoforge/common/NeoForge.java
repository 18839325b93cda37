// Stand-in of NeoForge (the mod's host, not to be had here): only what the mod calls.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    /** The game bus; each side has its own, since each side has its own statics. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
