/*
 * Routes the time watch's behaviour through the watch-of-flowing-time service at three points. In
 * the inventory tick, the call that sets the server day time is redirected, so the service decides
 * on each call whether the change happens. Later in the same tick, at the point where fractional
 * EMC would be removed, the service may take over the rest of the tick. The pedestal update and
 * the pedestal description are intercepted at their starts.
 */
package com.valvoza.projectebalance.mixin.projecte;

import com.valvoza.projectebalance.timewatch.ProjectEWatchOfFlowingTimeService;

import java.util.List;

import moze_intel.projecte.gameObjs.items.rings.TimeWatch;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(TimeWatch.class)
public abstract class TimeWatchMixin {
    @Redirect(
            method = "inventoryTick",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/server/level/ServerLevel;setDayTime(J)V"
            )
    )
    private void projecterebalanced$chargeTimeControlBeforeChangingDayTime(
            ServerLevel serverLevel,
            long dayTime,
            ItemStack stack,
            Level level,
            Entity entity,
            int slot,
            boolean held
    ) {
        // When the service declines, the day-time change is dropped, but the rest of the original
        // tick still runs, because a redirect replaces only the one call.
        if (ProjectEWatchOfFlowingTimeService.shouldApplyTimeControl(stack, level, entity, slot)) {
            serverLevel.setDayTime(dayTime);
        }
    }

    @Inject(
            method = "inventoryTick",
            at = @At(
                    value = "INVOKE",
                    target = "Lmoze_intel/projecte/utils/EMCHelper;removeFractionalEMC(Lnet/minecraft/world/item/ItemStack;D)J",
                    remap = false
            ),
            cancellable = true
    )
    private void projecterebalanced$replaceActiveWatchEffect(
            ItemStack stack,
            Level level,
            Entity entity,
            int slot,
            boolean held,
            CallbackInfo ci
    ) {
        // Cancelling here stops the original tick before it calls removeFractionalEMC, so that
        // charge and everything after it are skipped. A false result leaves the original path
        // untouched.
        if (ProjectEWatchOfFlowingTimeService.handleReducedActiveInventoryTick(stack, level, entity, slot)) {
            ci.cancel();
        }
    }

    @Inject(method = "updateInPedestal", at = @At("HEAD"), cancellable = true, remap = false)
    private void projecterebalanced$replacePedestalWatchEffect(
            ItemStack stack,
            Level level,
            BlockPos pos,
            BlockEntity pedestal,
            CallbackInfoReturnable<Boolean> cir
    ) {
        if (ProjectEWatchOfFlowingTimeService.handleReducedPedestalTick(stack, level, pos, pedestal)) {
            // When the service handled the pedestal tick, the original body is skipped and false
            // becomes the return value. Otherwise the original update runs from its start.
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "getPedestalDescription", at = @At("HEAD"), cancellable = true, remap = false)
    private void projecterebalanced$replacePedestalDescription(CallbackInfoReturnable<List<Component>> cir) {
        // This is unconditional: the original description is never built, so every pedestal
        // description comes from the service.
        cir.setReturnValue(ProjectEWatchOfFlowingTimeService.getReducedPedestalDescription());
    }
}
