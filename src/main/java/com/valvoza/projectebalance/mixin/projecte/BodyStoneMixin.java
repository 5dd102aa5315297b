/*
 * Hands the Body Stone's inventory tick to ProjectEBodyStoneService, which decides whether the
 * item's original tick should run.
 */
package com.valvoza.projectebalance.mixin.projecte;

import com.valvoza.projectebalance.bodystone.ProjectEBodyStoneService;

import moze_intel.projecte.gameObjs.items.rings.BodyStone;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BodyStone.class)
public abstract class BodyStoneMixin {

    /**
     * Injected at HEAD so the service acts before any of the ring's own logic; a true result
     * cancels the original tick entirely.
     */
    @Inject(method = "inventoryTick", at = @At("HEAD"), cancellable = true)
    private void projecterebalanced$chargeConfiguredBodyStoneUseCost(ItemStack stack, Level level, Entity entity, int slot, boolean held, CallbackInfo ci) {
        if (ProjectEBodyStoneService.handleInventoryTick(stack, level, entity, slot)) {
            ci.cancel();
        }
    }
}
