/*
 * Registers the NeoForge block item-handler capability for the Dark Matter Pedestal block entity
 * type. It must be passed the RegisterCapabilitiesEvent. Queries on any side, or with no side, get
 * the same automation handler.
 */
package com.valvoza.projectebalance.pedestal;

import moze_intel.projecte.gameObjs.block_entities.DMPedestalBlockEntity;
import moze_intel.projecte.gameObjs.registries.PEBlockEntityTypes;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.IItemHandler;

public final class ProjectEDMPedestalCapabilityRegistrations {

	private ProjectEDMPedestalCapabilityRegistrations() {
	}

	public static void register(final RegisterCapabilitiesEvent event) {
		// The same handler is exposed regardless of the queried side.
		event.registerBlockEntity(
				Capabilities.ItemHandler.BLOCK,
				PEBlockEntityTypes.DARK_MATTER_PEDESTAL.get(),
				(blockEntity, side) -> {
					// A block entity that does not implement the storage access interface exposes
					// no item handler, because the provider returns null.
					if (blockEntity instanceof ProjectEDMPedestalInternalStorageAccess storage) {
						return storage.projecterebalanced$getAutomationItemHandler();
					}

					return null;
				});
	}
}
