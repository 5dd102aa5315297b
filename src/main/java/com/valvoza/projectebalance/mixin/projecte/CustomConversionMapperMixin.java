/*
 * Adds entries from ProjectEConfigEmcMappings to the same mapping collector that ProjectE's
 * CustomConversionMapper fills in addMappings.
 */
package com.valvoza.projectebalance.mixin.projecte;

import com.valvoza.projectebalance.integration.projecte.ProjectEConfigEmcMappings;

import moze_intel.projecte.api.mapper.collector.IMappingCollector;
import moze_intel.projecte.api.nss.NormalizedSimpleStack;
import moze_intel.projecte.emc.mappers.customConversions.CustomConversionMapper;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.packs.resources.ResourceManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CustomConversionMapper.class, remap = false)
public abstract class CustomConversionMapperMixin {

    /**
     * TAIL runs the hook after the original addMappings body has finished, so the config entries
     * are added after the mapper's own; remap = false makes Mixin match the addMappings name as
     * written rather than through a mapping table.
     */
    @Inject(
            method = "addMappings",
            at = @At("TAIL"),
            remap = false
    )
    private void projectebalancecore$addConfigEmcMappings(
            IMappingCollector<NormalizedSimpleStack, Long> mapper,
            ReloadableServerResources serverResources,
            RegistryAccess registryAccess,
            ResourceManager resourceManager,
            CallbackInfo ci
    ) {
        ProjectEConfigEmcMappings.addConfigEntriesTo(mapper);
    }
}
