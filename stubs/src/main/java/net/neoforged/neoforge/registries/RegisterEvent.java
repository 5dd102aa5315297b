// Stand-in for NeoForge's net.neoforged.neoforge.registries.RegisterEvent (the members DeferredRegister and the
// loader use).
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

/** Posted on the mod buses once per registry; listeners register that registry's entries. */
public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;

    /** The event for the registry BuiltInRegistries holds under the key. */
    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
        this.registry = BuiltInRegistries.registry(registryKey);
        if (registry == null) {
            throw new IllegalArgumentException("No registry for " + registryKey);
        }
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    public Registry<?> getRegistry() {
        return registry;
    }

    /** Registers the supplied value under the id when this event is for that registry; otherwise does nothing. */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation id, Supplier<T> valueSupplier) {
        if (registryKey.equals(key)) {
            ((Registry<T>) registry).register(id, valueSupplier.get());
        }
    }
}
