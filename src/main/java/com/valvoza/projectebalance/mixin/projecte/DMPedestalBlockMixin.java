/*
 * Changes the pedestal block so that using an item on it always goes to the pedestal GUI service
 * instead of the original interaction. The block also drops the internal inventory when it is
 * replaced by a different block.
 */
package com.valvoza.projectebalance.mixin.projecte;

import com.valvoza.projectebalance.pedestal.ProjectEDMPedestalGuiService;
import com.valvoza.projectebalance.pedestal.ProjectEDMPedestalInternalEmcService;

import moze_intel.projecte.gameObjs.blocks.Pedestal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Pedestal.class, remap = false)
public abstract class DMPedestalBlockMixin {

    /**
     * Sets a return value in every case, so the original useItemOn never runs. The GUI service
     * decides the whole outcome.
     */
    @Inject(method = "useItemOn", at = @At("HEAD"), cancellable = true, remap = false)
    private void projecterebalanced$openPedestalGui(
            ItemStack stack,
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult result,
            CallbackInfoReturnable<ItemInteractionResult> cir
    ) {
        InteractionResult interactionResult = ProjectEDMPedestalGuiService.openGui(level, pos, player);
        if (interactionResult == InteractionResult.FAIL) {
            cir.setReturnValue(ItemInteractionResult.FAIL);
        } else {
            // Any result other than FAIL counts as success. sidedSuccess returns SUCCESS on the
            // client and CONSUME on the server.
            cir.setReturnValue(ItemInteractionResult.sidedSuccess(level.isClientSide));
        }
    }

    @Inject(method = "onRemove", at = @At("HEAD"), remap = false)
    private void projecterebalanced$dropInternalInventoryOnRemove(
            BlockState state,
            Level level,
            BlockPos pos,
            BlockState newState,
            boolean isMoving,
            CallbackInfo ci
    ) {
        // Items drop only when the block type changes. A state change that keeps the same pedestal
        // block keeps the internal inventory intact.
        if (state.getBlock() != newState.getBlock()) {
            ProjectEDMPedestalInternalEmcService.dropInternalInventory(level, pos);
        }
    }
}
