/*
 * Hooks the item's inventory tick at HEAD and leaves the decision to
 * ProjectESwiftwolfRendingGaleService, keeping no state of its own. Only players are passed to the
 * service, so when any other kind of entity holds the item, its tick always runs unchanged.
 */
package com.valvoza.projectebalance.mixin.projecte;

import com.valvoza.projectebalance.ProjectEBalanceCore;
import com.valvoza.projectebalance.swiftwolf.ProjectESwiftwolfRendingGaleService;

import moze_intel.projecte.gameObjs.items.rings.SWRG;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Blocks the Swiftwolf's Rending Gale's passive tick while the service reports its upkeep unpaid.
 */
@Mixin(SWRG.class)
public abstract class SwiftwolfRendingGaleMixin {

    static {
        // Runs when the class is initialised and logs that this mixin was loaded.
        ProjectEBalanceCore.LOGGER.info("SwiftwolfRendingGaleMixin loaded");
    }

    /**
     * cancellable = true is required for the ci.cancel() call below to be allowed.
     */
    @Inject(method = "inventoryTick", at = @At("HEAD"), cancellable = true)
    private void projectebalancecore$cancelInventoryTickWhenUpkeepUnpaid(
            ItemStack stack,
            Level level,
            Entity entity,
            int inventorySlot,
            boolean isHeld,
            CallbackInfo ci
    ) {
        // Cancelling at HEAD skips the entire original tick, including flight and gusts.
        if (entity instanceof Player player
                && ProjectESwiftwolfRendingGaleService.shouldCancelProjectESwiftwolfTick(stack, player)) {
            // The service sees only Player holders, because the instanceof pattern has already
            // filtered out every other entity.
            ci.cancel();
        }
    }
}
