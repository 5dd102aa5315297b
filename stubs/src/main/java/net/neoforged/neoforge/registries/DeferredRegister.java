// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredRegister (called members only).
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

/** Collects entries of one registry for one mod and registers them when the mod bus posts that registry's event. */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean attached;

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <R> DeferredRegister<R> create(ResourceKey<? extends Registry<R>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    /** Adds an entry namespace:name; the holder resolves once the registry event has run. */
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        // Entries are refused as soon as the register is attached; NeoForge refuses them only
        // after the register event has fired.
        if (attached) {
            throw new IllegalStateException("Cannot add entries after register(IEventBus): " + name);
        }
        DeferredHolder<T, I> holder = new DeferredHolder<>(registryKey, ResourceLocation.fromNamespaceAndPath(namespace, name));
        for (DeferredHolder<T, ? extends T> existing : entries.keySet()) {
            if (existing.getId().equals(holder.getId())) {
                throw new IllegalArgumentException("Duplicate entry " + holder.getId());
            }
        }
        entries.put(holder, supplier);
        return holder;
    }

    /** Registers the entries on the mod bus's RegisterEvent for this registry. */
    public void register(IEventBus modBus) {
        // A second call adds a second listener; NeoForge throws.
        attached = true;
        modBus.addListener(RegisterEvent.class, this::onRegister);
    }

    private void onRegister(RegisterEvent event) {
        if (!event.getRegistryKey().equals(registryKey)) {
            return;
        }
        @SuppressWarnings("unchecked")
        Registry<T> registry = (Registry<T>) event.getRegistry();
        for (Map.Entry<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entry : entries.entrySet()) {
            bindEntry(registry, entry.getKey(), entry.getValue());
        }
    }

    @SuppressWarnings("unchecked")
    private <I extends T> void bindEntry(Registry<T> registry, DeferredHolder<T, I> holder, Supplier<? extends T> supplier) {
        ResourceLocation id = holder.getId();
        // A holder already bound to what the registry holds (the mod loaded again in the same JVM) stays as it is.
        if (holder.boundValue() != null && registry.get(id) == holder.boundValue()) {
            return;
        }
        I value = (I) supplier.get();
        registry.register(id, value);
        holder.bind(value);
    }
}
