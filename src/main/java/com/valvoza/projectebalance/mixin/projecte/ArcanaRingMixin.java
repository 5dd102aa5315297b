/*
 * Guards four entry points of ProjectE's Arcana ring with HEAD injections that ask
 * ProjectEArcanaRingService whether to stop the call, so the rule itself lives in that service.
 * Each hook only cancels or forces a failure result; when the service declines, the original
 * method runs unchanged.
 */
package com.valvoza.projectebalance.mixin.projecte;

import com.valvoza.projectebalance.ProjectEBalanceCore;
import com.valvoza.projectebalance.arcanaring.ProjectEArcanaRingService;

import moze_intel.projecte.gameObjs.items.rings.Arcana;

import net.minecraft.world.InteractionHand;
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

@Mixin(Arcana.class)
public abstract class ArcanaRingMixin {

    static {
        // Logs once when the class initializes, confirming the mixin was applied.
        ProjectEBalanceCore.LOGGER.info("ArcanaRingMixin loaded");
    }

    /**
     * Cancelling at HEAD skips the ring's whole inventory tick for that stack.
     */
    @Inject(method = "inventoryTick", at = @At("HEAD"), cancellable = true)
    private void projecterebalanced$cancelInventoryTickWhenUpkeepUnpaid(ItemStack stack, Level level, Entity entity, int slot, boolean held, CallbackInfo ci) {
        if (ProjectEArcanaRingService.shouldCancelProjectEArcanaInventoryTick(stack, entity, slot)) {
            ci.cancel();
        }
    }

    @Inject(method = "useOn", at = @At("HEAD"), cancellable = true)
    private void projecterebalanced$cancelUseOnWhenUpkeepUnpaid(UseOnContext context, CallbackInfoReturnable<InteractionResult> cir) {
        Player player = context.getPlayer();
        // useOn can arrive without a player; then no check is made and the original runs.
        if (player == null) {
            return;
        }

        if (ProjectEArcanaRingService.shouldCancelProjectEArcanaUseOn(context.getItemInHand(), player)) {
            // FAIL is returned in place of the original result, so the ring's use on a block never
            // runs.
            cir.setReturnValue(InteractionResult.FAIL);
        }
    }

    /**
     * remap = false makes Mixin match this method name as written; returning false reports that
     * the extra function did nothing.
     */
    @Inject(method = "doExtraFunction", at = @At("HEAD"), cancellable = true, remap = false)
    private void projecterebalanced$cancelExtraFunctionWhenUpkeepUnpaid(Player player, ItemStack stack, InteractionHand hand, CallbackInfoReturnable<Boolean> cir) {
        if (ProjectEArcanaRingService.shouldCancelProjectEArcanaExtraFunction(stack, player)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "shootProjectile", at = @At("HEAD"), cancellable = true, remap = false)
    private void projecterebalanced$cancelProjectileWhenUpkeepUnpaid(Player player, ItemStack stack, InteractionHand hand, CallbackInfoReturnable<Boolean> cir) {
        if (ProjectEArcanaRingService.shouldCancelProjectEArcanaProjectile(stack, player)) {
            cir.setReturnValue(false);
        }
    }
}
