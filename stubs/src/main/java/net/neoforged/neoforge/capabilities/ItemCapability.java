// Stand-in for NeoForge's net.neoforged.neoforge.capabilities.ItemCapability (the members the host's
// ItemStack.getCapability and ProjectE's capabilities use).
package net.neoforged.neoforge.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A named capability of item stacks, with providers registered per item. */
public final class ItemCapability<T, C> {
    private final ResourceLocation name;
    private final Class<T> typeClass;
    private final Map<Item, ICapabilityProvider<ItemStack, C, T>> providers = new ConcurrentHashMap<>();

    private ItemCapability(ResourceLocation name, Class<T> typeClass) {
        this.name = name;
        this.typeClass = typeClass;
    }

    /** A capability asked without a context. */
    public static <T> ItemCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) {
        return new ItemCapability<>(name, typeClass);
    }

    /** Host plumbing: provides the capability for stacks of this item. */
    public void register(Item item, ICapabilityProvider<ItemStack, C, T> provider) {
        // Replaces any earlier provider for the item, unlike NeoForge, which keeps them all and
        // takes the first non-null answer.
        providers.put(item, provider);
    }

    /** Host plumbing (what ItemStack.getCapability asks): the item's provider answers, or null (also for empty). */
    public T getCapability(ItemStack stack, C context) {
        if (stack.isEmpty()) {
            return null;
        }
        ICapabilityProvider<ItemStack, C, T> provider = providers.get(stack.getItem());
        return provider == null ? null : provider.getCapability(stack, context);
    }

    @Override
    public String toString() {
        return "ItemCapability[" + name + "]";
    }
}
