/*
 * Registers one menu type, "dm_pedestal", in the "projecterebalanced" namespace through a deferred
 * register. register must attach that register to the mod event bus before registry events fire,
 * or DM_PEDESTAL never resolves.
 */
package com.valvoza.projectebalance.registry;

import com.valvoza.projectebalance.pedestal.ProjectEDMPedestalMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.IContainerFactory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers custom MenuTypes owned by Project E Balance.
 */
public final class ProjectEBalanceMenuTypes {
	private static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(Registries.MENU, "projecterebalanced");

	/**
	 * The cast picks NeoForge's buffer-reading factory, so the data sent when the menu opens
	 * reaches ProjectEDMPedestalMenu::fromNetwork on the client.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<ProjectEDMPedestalMenu>> DM_PEDESTAL = MENU_TYPES.register(
			"dm_pedestal",
			() -> new MenuType<>((IContainerFactory<ProjectEDMPedestalMenu>) ProjectEDMPedestalMenu::fromNetwork, FeatureFlags.VANILLA_SET)
	);

	private ProjectEBalanceMenuTypes() {
	}

	public static void register(IEventBus modEventBus) {
		MENU_TYPES.register(modEventBus);
	}
}
