/*
 * Both handlers inject at HEAD, so the decision is made before any of the item's own code runs.
 * The decision itself belongs to ProjectEHarvestGoddessBandService, and this class keeps no state.
 * A cancelled tick skips that whole tick, and a cancelled use ends with FAIL instead of the item's
 * behaviour.
 */
package com.valvoza.projectebalance.mixin.projecte;

import com.valvoza.projectebalance.ProjectEBalanceCore;
import com.valvoza.projectebalance.harvestgoddess.ProjectEHarvestGoddessBandService;

import moze_intel.projecte.gameObjs.items.rings.HarvestGoddess;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Blocks the Harvest Goddess Band's passive tick and block use while the service reports its
 * upkeep unpaid.
 */
@Mixin(HarvestGoddess.class)
public abstract class HarvestGoddessBandMixin {

    static {
        // Runs when the class is initialised and writes a log line showing that this mixin was
        // loaded.
        ProjectEBalanceCore.LOGGER.info("HarvestGoddessBandMixin loaded");
    }

    /**
     * cancellable = true is what allows the ci.cancel() call below; without it, Mixin refuses the
     * cancellation.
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
        // The raw Entity goes to the service unfiltered, so any holder that is not a player is
        // left for the service to handle.
        if (ProjectEHarvestGoddessBandService.shouldCancelProjectEHarvestGoddessInventoryTick(stack, entity)) {
            ci.cancel();
        }
    }

    @Inject(method = "useOn", at = @At("HEAD"), cancellable = true)
    private void projectebalancecore$cancelUseWhenUpkeepUnpaid(
            UseOnContext context,
            CallbackInfoReturnable<InteractionResult> cir
    ) {
        Player player = context.getPlayer();
        // A context with no player skips the check and lets the original useOn run.
        if (player == null) {
            return;
        }

        ItemStack stack = context.getItemInHand();
        if (ProjectEHarvestGoddessBandService.shouldCancelProjectEHarvestGoddessUse(stack, player)) {
            // Setting a return value on a cancellable callback also cancels it, so the item's use
            // code never runs and the interaction reports FAIL.
            cir.setReturnValue(InteractionResult.FAIL);
        }
    }
}
