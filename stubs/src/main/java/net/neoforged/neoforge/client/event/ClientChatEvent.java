// Stand-in of NeoForge (the mod's host, not to be had here): only what the mod calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted when the player sends chat or a command; cancelling it sends nothing. */
public class ClientChatEvent extends Event implements ICancellableEvent {
    private final String message;

    public ClientChatEvent(String message) {
        this.message = message;
    }

    /**
     * There is no setMessage here, unlike NeoForge.
     */
    public String getMessage() { return message; }
}
