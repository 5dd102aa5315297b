// Stand-in for FML's net.neoforged.fml.event.lifecycle.InterModEnqueueEvent (called members only).
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

/** Posted on each mod bus once the mods are constructed, for mods to send their inter-mod messages. */
public class InterModEnqueueEvent extends Event {
    public InterModEnqueueEvent() {
    }
}
