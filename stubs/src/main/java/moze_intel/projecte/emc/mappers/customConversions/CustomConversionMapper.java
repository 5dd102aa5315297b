// Stand-in for moze_intel.projecte.emc.mappers.customConversions.CustomConversionMapper (called members only).
package moze_intel.projecte.emc.mappers.customConversions;

import java.util.LinkedHashMap;
import java.util.Map;

import moze_intel.projecte.api.mapper.collector.IMappingCollector;
import moze_intel.projecte.api.nss.NSSItem;
import moze_intel.projecte.api.nss.NormalizedSimpleStack;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.packs.resources.ResourceManager;

/** Adds the fixed values of the built-in custom conversion files. */
public class CustomConversionMapper {
    private static final Map<ResourceLocation, Long> FIXED_VALUES = new LinkedHashMap<>();

    static {
        FIXED_VALUES.put(ResourceLocation.fromNamespaceAndPath("minecraft", "glowstone_dust"), 384L);
        FIXED_VALUES.put(ResourceLocation.fromNamespaceAndPath("minecraft", "redstone"), 64L);
        FIXED_VALUES.put(ResourceLocation.fromNamespaceAndPath("minecraft", "ender_pearl"), 1024L);
    }

    public void addMappings(IMappingCollector<NormalizedSimpleStack, Long> mapper, ReloadableServerResources serverResources,
                            RegistryAccess registryAccess, ResourceManager resourceManager) {
        // The resourceManager is ignored and only this fixed table is set, while ProjectE's mapper
        // reads the custom conversion files from the loaded data packs.
        for (Map.Entry<ResourceLocation, Long> entry : FIXED_VALUES.entrySet()) {
            mapper.setValueBefore(NSSItem.createItem(entry.getKey()), entry.getValue());
        }
    }
}
