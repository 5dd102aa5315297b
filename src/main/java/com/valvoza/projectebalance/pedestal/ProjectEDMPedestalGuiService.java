/*
 * Opens the Dark Matter Pedestal menu for a player who interacts with the block. The server builds
 * a SimpleMenuProvider whose factory wraps the pedestal block entity in a ProjectEDMPedestalMenu,
 * titled with the fixed literal TITLE.
 */
package com.valvoza.projectebalance.pedestal;

import moze_intel.projecte.gameObjs.block_entities.DMPedestalBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public final class ProjectEDMPedestalGuiService {

	public static final Component TITLE = Component.literal("Dark Matter Pedestal");

	private ProjectEDMPedestalGuiService() {
	}

	public static InteractionResult openGui(final Level level, final BlockPos pos, final Player player) {
		// The client reports SUCCESS without opening anything; the server side opens the menu.
		if (level.isClientSide) {
			return InteractionResult.SUCCESS;
		}

		if (player instanceof ServerPlayer serverPlayer) {
			// A missing block entity, or one of another type, returns FAIL and no menu opens.
			if (level.getBlockEntity(pos) instanceof DMPedestalBlockEntity pedestal) {
				final MenuProvider provider = new SimpleMenuProvider(
						(containerId, inventory, menuPlayer) -> createMenu(containerId, inventory, pedestal),
						TITLE
				);

				// The NeoForge openMenu overload that takes a BlockPos also sends that position to
				// the client along with the opened menu.
				serverPlayer.openMenu(provider, pos);
				return InteractionResult.CONSUME;
			}

			return InteractionResult.FAIL;
		}

		return InteractionResult.FAIL;
	}

	private static AbstractContainerMenu createMenu(
			final int containerId,
			@NotNull final Inventory inventory,
			final DMPedestalBlockEntity pedestal
	) {
		return new ProjectEDMPedestalMenu(containerId, inventory, pedestal);
	}
}
