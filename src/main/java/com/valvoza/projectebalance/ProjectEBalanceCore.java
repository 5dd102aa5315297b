/*
 * Entry point of the mod, run by the NeoForge loader. The constructor registers the config and the
 * menu types, then adds three mod-bus listeners: ProjectE IMC enqueueing, pedestal capability
 * registration and network registration. It logs once all of them are in place.
 */
package com.valvoza.projectebalance;

import com.mojang.logging.LogUtils;
import com.valvoza.projectebalance.config.ProjectEBalanceConfig;
import com.valvoza.projectebalance.integration.projecte.ProjectEImcRegistrations;
import com.valvoza.projectebalance.network.ProjectEBalanceCoreNetwork;
import com.valvoza.projectebalance.pedestal.ProjectEDMPedestalCapabilityRegistrations;
import com.valvoza.projectebalance.registry.ProjectEBalanceMenuTypes;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod(ProjectEBalanceCore.MOD_ID)
public class ProjectEBalanceCore {
    public static final String MOD_ID = "projecterebalanced";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Builds an id in this mod's namespace. For example, location("menu") yields
     * projecterebalanced:menu.
     */
    public static ResourceLocation location(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * The loader supplies the container and the mod event bus. The listeners added here run later,
     * when their matching mod-bus events fire.
     */
    public ProjectEBalanceCore(ModContainer modContainer, IEventBus modEventBus) {
        ProjectEBalanceConfig.register(modContainer);
        ProjectEBalanceMenuTypes.register(modEventBus);
        modEventBus.addListener(ProjectEImcRegistrations::enqueue);
        modEventBus.addListener(ProjectEDMPedestalCapabilityRegistrations::register);
        modEventBus.addListener(ProjectEBalanceCoreNetwork::register);

        LOGGER.info("ProjectEBalanceCore loaded");
    }
}
