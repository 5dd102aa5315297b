// Stand-in for moze_intel.projecte's registry entries: an object registered under projecte:<name>, usable as a Holder.
package moze_intel.projecte.gameObjs.registration;

import java.util.function.Supplier;

import moze_intel.projecte.PECore;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers its value the moment register is called, unlike NeoForge's deferred registers, which
 * add entries only during the registration event.
 */
public final class PERegistryObject<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceLocation id;
    private final T value;

    private PERegistryObject(ResourceLocation id, T value) {
        this.id = id;
        this.value = value;
    }

    /** Registers value into the registry under projecte:name. */
    public static <R, T extends R> PERegistryObject<R, T> register(Registry<R> registry, String name, T value) {
        ResourceLocation id = PECore.rl(name);
        registry.register(id, value);
        return new PERegistryObject<>(id, value);
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public T value() {
        return value;
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
