// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredHolder (called members only).
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry entry known by its id now and bound to its value when the registry event registers it. */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final ResourceLocation id;
    private volatile T value;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        this.registryKey = registryKey;
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    void bind(T registered) {
        this.value = registered;
    }

    T boundValue() {
        return value;
    }

    /** The registered value; fails before the registry event has registered it. */
    @Override
    public T get() {
        // Only a value bound by DeferredRegister counts; NeoForge looks the id up in the registry.
        T registered = value;
        if (registered == null) {
            throw new IllegalStateException("Registry entry not present yet: " + registryKey.location() + " / " + id);
        }
        return registered;
    }

    @Override
    public T value() {
        return get();
    }

    @Override
    public String toString() {
        return "DeferredHolder[" + registryKey.location() + " / " + id + "]";
    }
}
