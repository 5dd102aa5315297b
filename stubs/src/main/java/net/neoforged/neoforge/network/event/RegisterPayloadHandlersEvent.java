// Stand-in for NeoForge's net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent (called members only).
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Posted on the mod bus for mods to register their payload types. */
public class RegisterPayloadHandlersEvent extends Event {
    public RegisterPayloadHandlersEvent() {
    }

    /** A registrar whose registrations carry the given protocol version. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar(version);
    }
}
