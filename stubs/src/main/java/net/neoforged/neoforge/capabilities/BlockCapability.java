// Stand-in for NeoForge's net.neoforged.neoforge.capabilities.BlockCapability (called members only, plus the
// registry of providers the host's Level.getCapability asks).
package net.neoforged.neoforge.capabilities;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** A named capability of blocks, with the providers registered for block entity types. */
public final class BlockCapability<T, C> {
    private final ResourceLocation name;
    private final Class<T> typeClass;
    private final Map<BlockEntityType<?>, ICapabilityProvider<?, C, T>> blockEntityProviders =
            Collections.synchronizedMap(new LinkedHashMap<>());

    private BlockCapability(ResourceLocation name, Class<T> typeClass) {
        this.name = name;
        this.typeClass = typeClass;
    }

    /** A capability whose context is the side it is asked from (may be null). */
    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> typeClass) {
        return new BlockCapability<>(name, typeClass);
    }

    <BE extends BlockEntity> void registerBlockEntity(BlockEntityType<BE> type,
                                                     ICapabilityProvider<? super BE, C, T> provider) {
        // Replaces any provider already registered for the type, unlike NeoForge, which keeps
        // every provider and takes the first non-null answer.
        blockEntityProviders.put(type, provider);
    }

    /** Host plumbing: the block entity types a provider is registered for. */
    public Set<BlockEntityType<?>> registeredBlockEntityTypes() {
        synchronized (blockEntityProviders) {
            return Set.copyOf(blockEntityProviders.keySet());
        }
    }

    /**
     * Host plumbing (what Level.getCapability asks): the provider registered for the block entity's type answers,
     * or null when there is no block entity or no provider.
     */
    @SuppressWarnings("unchecked")
    public T getCapability(BlockEntity blockEntity, C context) {
        if (blockEntity == null) {
            return null;
        }
        ICapabilityProvider<BlockEntity, C, T> provider =
                (ICapabilityProvider<BlockEntity, C, T>) blockEntityProviders.get(blockEntity.getType());
        return provider == null ? null : provider.getCapability(blockEntity, context);
    }

    @Override
    public String toString() {
        return "BlockCapability[" + name + "]";
    }
}
