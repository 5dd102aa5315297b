// Stand-in for moze_intel.projecte.emc.EMCMappingHandler: EMC values from a small base table plus the mappers.
package moze_intel.projecte.emc;

import java.util.LinkedHashMap;
import java.util.Map;

import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.api.mapper.collector.IMappingCollector;
import moze_intel.projecte.api.nss.NSSItem;
import moze_intel.projecte.api.nss.NormalizedSimpleStack;
import moze_intel.projecte.api.proxy.IEMCProxy;
import moze_intel.projecte.emc.mappers.customConversions.CustomConversionMapper;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class EMCMappingHandler {
    /** Values every world starts from, by item id. */
    private static final Map<ResourceLocation, Long> BASE_VALUES = new LinkedHashMap<>();
    /** The values in use: the base table, then what the mappers set. */
    private static final Map<ResourceLocation, Long> VALUES = new LinkedHashMap<>();

    public static final IEMCProxy PROXY = new Proxy();

    static {
        base("minecraft", "cobblestone", 1);
        base("minecraft", "dirt", 1);
        base("minecraft", "stone", 1);
        base("minecraft", "coal", 128);
        base("minecraft", "iron_ingot", 256);
        base("minecraft", "gold_ingot", 2048);
        base("minecraft", "diamond", 8192);
        VALUES.putAll(BASE_VALUES);
    }

    private EMCMappingHandler() {
    }

    private static void base(String namespace, String path, long value) {
        BASE_VALUES.put(ResourceLocation.fromNamespaceAndPath(namespace, path), value);
    }

    /**
     * Recomputes the values, as a server start does: the base table, then every mapper in order
     * (a later value for the same item wins).
     */
    public static void mapEmc(ReloadableServerResources serverResources, RegistryAccess registryAccess, ResourceManager resourceManager) {
        Map<ResourceLocation, Long> collected = new LinkedHashMap<>();
        IMappingCollector<NormalizedSimpleStack, Long> collector = (something, value) -> {
            if (something instanceof NSSItem item) {
                collected.put(item.id(), value);
            }
        };
        // Only this one mapper runs, and the three arguments reach it unread. ProjectE's handler
        // runs many mappers, including recipe ones, so here no value is derived from recipes.
        new CustomConversionMapper().addMappings(collector, serverResources, registryAccess, resourceManager);
        VALUES.clear();
        VALUES.putAll(BASE_VALUES);
        VALUES.putAll(collected);
    }

    public static long getValue(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        if (id == null) {
            return 0L;
        }
        Long value = VALUES.get(id);
        return value == null ? 0L : Math.max(0L, value);
    }

    private static final class Proxy implements IEMCProxy {
        @Override
        public long getValue(ItemStack stack) {
            return stack.isEmpty() ? 0L : EMCMappingHandler.getValue(stack.getItem());
        }

        @Override
        public long getValue(ItemInfo info) {
            return EMCMappingHandler.getValue(info.getItem().value());
        }

        @Override
        public boolean hasValue(ItemInfo info) {
            return getValue(info) > 0L;
        }

        @Override
        public ItemInfo getPersistentInfo(ItemInfo info) {
            return info;
        }
    }
}
