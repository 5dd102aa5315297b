// Stand-in for NeoForge's net.neoforged.neoforge.capabilities.EntityCapability (called members only, plus the
// registry of providers the host's Entity.getCapability asks).
package net.neoforged.neoforge.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** A named capability of entities, with providers registered per entity class (a subclass inherits them). */
public final class EntityCapability<T, C> {
    private final ResourceLocation name;
    private final Class<T> typeClass;
    private final Map<Class<?>, ICapabilityProvider<?, C, T>> providers = new ConcurrentHashMap<>();

    private EntityCapability(ResourceLocation name, Class<T> typeClass) {
        this.name = name;
        this.typeClass = typeClass;
    }

    /** A capability asked without a context. */
    public static <T> EntityCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) {
        return new EntityCapability<>(name, typeClass);
    }

    /** Host plumbing: provides the capability for entities of this class and its subclasses. */
    public <E extends Entity> void register(Class<E> entityClass, ICapabilityProvider<? super E, C, T> provider) {
        providers.put(entityClass, provider);
    }

    /** Host plumbing (what Entity.getCapability asks): the nearest registered class's provider answers, or null. */
    @SuppressWarnings("unchecked")
    public T getCapability(Entity entity, C context) {
        // Walks the class chain, unlike NeoForge, which looks providers up by the entity's
        // EntityType with no inheritance.
        for (Class<?> type = entity.getClass(); type != null; type = type.getSuperclass()) {
            ICapabilityProvider<Entity, C, T> provider = (ICapabilityProvider<Entity, C, T>) providers.get(type);
            if (provider != null) {
                return provider.getCapability(entity, context);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "EntityCapability[" + name + "]";
    }
}
