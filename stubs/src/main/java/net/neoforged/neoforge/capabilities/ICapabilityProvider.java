// Stand-in for NeoForge's net.neoforged.neoforge.capabilities.ICapabilityProvider (called members only).
package net.neoforged.neoforge.capabilities;

/** Answers a capability for one object (a block entity, an entity, a stack) and a context, or null. */
@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    T getCapability(O object, C context);
}
