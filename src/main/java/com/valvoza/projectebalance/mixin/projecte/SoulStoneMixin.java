/*
 * Hooks the start of the soul stone's per-tick inventory update and passes the stack, level,
 * entity and slot to the soul stone service. When the service reports that it handled the tick,
 * the original tick body is skipped.
 */
package com.valvoza.projectebalance.mixin.projecte;

import com.valvoza.projectebalance.soulstone.ProjectESoulStoneService;

import moze_intel.projecte.gameObjs.items.rings.SoulStone;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SoulStone.class)
public abstract class SoulStoneMixin {
    @Inject(method = "inventoryTick", at = @At("HEAD"), cancellable = true)
    private void projecterebalanced$chargeConfiguredSoulStoneCosts(
            ItemStack stack,
            Level level,
            Entity entity,
            int slot,
            boolean held,
            CallbackInfo ci
    ) {
        // A false result lets the original tick run unchanged.
        if (ProjectESoulStoneService.handleInventoryTick(stack, level, entity, slot)) {
            ci.cancel();
        }
    }
}
