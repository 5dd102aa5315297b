// Stand-in for NeoForge's net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent (called members only).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    protected ClientPlayerNetworkEvent() {
    }

    /** Posted on the game bus when the client leaves a server. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public LoggingOut() {
        }
    }
}
