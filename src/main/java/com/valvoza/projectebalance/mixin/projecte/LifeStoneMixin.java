/*
 * Hands every inventory tick of the life stone to the life stone service. When the service returns
 * true, the original tick is cancelled.
 */
package com.valvoza.projectebalance.mixin.projecte;

import com.valvoza.projectebalance.lifestone.ProjectELifeStoneService;

import moze_intel.projecte.gameObjs.items.rings.LifeStone;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LifeStone.class)
public abstract class LifeStoneMixin {

    @Inject(method = "inventoryTick", at = @At("HEAD"), cancellable = true)
    private void projecterebalanced$chargeConfiguredLifeStoneCosts(
            ItemStack stack,
            Level level,
            Entity entity,
            int inventorySlot,
            boolean isHeld,
            CallbackInfo ci
    ) {
        // The service receives the slot index as well. A false result lets the life stone's
        // original tick run after the service.
        if (ProjectELifeStoneService.handleInventoryTick(stack, level, entity, inventorySlot)) {
            ci.cancel();
        }
    }
}
