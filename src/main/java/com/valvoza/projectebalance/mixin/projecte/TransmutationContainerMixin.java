/*
 * Replaces shift-click on the transmutation output slots with a purchase whose price scales with
 * how many times that item was bought before. The amount bought is the largest that fits the
 * player's inventory, capped at one full stack, and whose total cost fits the available EMC. The
 * server deducts the EMC, adds the amount to the saved purchase count and sends the counts to the
 * player. Both sides insert the items, and the client prices from its synced counts.
 */
package com.valvoza.projectebalance.mixin.projecte;

import com.valvoza.projectebalance.network.ProjectEBalanceCoreNetwork;
import com.valvoza.projectebalance.transmutation.ProjectETransmutationClientPurchaseCounts;
import com.valvoza.projectebalance.transmutation.ProjectETransmutationCostService;
import com.valvoza.projectebalance.transmutation.ProjectETransmutationPurchaseSavedData;

import java.math.BigInteger;

import moze_intel.projecte.api.proxy.IEMCProxy;
import moze_intel.projecte.gameObjs.container.TransmutationContainer;
import moze_intel.projecte.gameObjs.container.inventory.TransmutationInventory;
import moze_intel.projecte.utils.ItemHelper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(TransmutationContainer.class)
public abstract class TransmutationContainerMixin {
    /**
     * Slots 11 through 26 inclusive are treated as outputs; any other index falls through to the
     * original quickMoveStack.
     */
    private static final int OUTPUT_SLOT_START = 11;
    private static final int OUTPUT_SLOT_END = 26;

    @Shadow(remap = false)
    @Final
    public TransmutationInventory transmutationInventory;

    @Inject(method = "quickMoveStack", at = @At("HEAD"), cancellable = true)
    private void projectebalancecore$quickMoveOutputWithScaledCost(
            @NotNull Player player,
            int slotIndex,
            CallbackInfoReturnable<ItemStack> cir
    ) {
        if (slotIndex < OUTPUT_SLOT_START || slotIndex > OUTPUT_SLOT_END) {
            return;
        }

        TransmutationContainer self = (TransmutationContainer) (Object) this;
        // Guards against a slot list shorter than the output range. Setting EMPTY as the result
        // also skips the original method.
        if (slotIndex < 0 || slotIndex >= self.slots.size()) {
            cir.setReturnValue(ItemStack.EMPTY);
            return;
        }

        Slot currentSlot = self.slots.get(slotIndex);
        if (!currentSlot.hasItem()) {
            cir.setReturnValue(ItemStack.EMPTY);
            return;
        }

        ItemStack displayStack = currentSlot.getItem().copy();
        long baseEmc = IEMCProxy.INSTANCE.getValue(displayStack);
        // An item with no positive EMC value cannot be priced, so nothing is bought.
        if (baseEmc <= 0) {
            cir.setReturnValue(ItemStack.EMPTY);
            return;
        }

        displayStack.setCount(displayStack.getMaxStackSize());
        // The copy is grown to a full stack to measure the free room: the full count minus what
        // simulateFit reports as not fitting. With a stack size of 64 and 40 left over, the room
        // is 24.
        int inventoryRoom = displayStack.getCount() - ItemHelper.simulateFit(player.getInventory().items, displayStack);
        if (inventoryRoom <= 0) {
            cir.setReturnValue(ItemStack.EMPTY);
            return;
        }

        ResourceLocation itemId = ProjectETransmutationCostService.getItemId(displayStack);
        long purchaseCount = projectebalancecore$getPurchaseCount(player, itemId);
        BigInteger availableEmc = transmutationInventory.getAvailableEmc();
        int purchaseAmount = projectebalancecore$calculateAffordableAmount(baseEmc, purchaseCount, inventoryRoom, availableEmc);
        if (purchaseAmount <= 0) {
            cir.setReturnValue(ItemStack.EMPTY);
            return;
        }

        BigInteger totalCost = ProjectETransmutationCostService.calculateTotalCost(baseEmc, purchaseCount, purchaseAmount);
        ItemStack purchasedStack = displayStack.copy();
        purchasedStack.setCount(purchaseAmount);

        // This check comes before any charge, so a player without the item-handler capability is
        // neither charged nor given items.
        IItemHandler inventory = player.getCapability(Capabilities.ItemHandler.ENTITY);
        if (inventory == null) {
            cir.setReturnValue(ItemStack.EMPTY);
            return;
        }

        // Only the server charges EMC and records counts. The client runs the same path only to
        // insert the items into its own copy of the inventory.
        if (transmutationInventory.isServer()) {
            if (!(player instanceof ServerPlayer serverPlayer) || !(player.level() instanceof ServerLevel level)) {
                cir.setReturnValue(ItemStack.EMPTY);
                return;
            }
            ProjectETransmutationPurchaseSavedData data = ProjectETransmutationPurchaseSavedData.get(level);
            // The cost was computed from the pre-purchase count.
            transmutationInventory.removeEmc(totalCost);
            data.addPurchaseCount(itemId, purchaseAmount);
            // Sending the new counts keeps client-side prices and the client's next purchase in
            // step with the server.
            ProjectEBalanceCoreNetwork.sendTransmutationPurchaseCounts(serverPlayer, data);
        }

        ItemHandlerHelper.insertItemStacked(inventory, purchasedStack, false);
        // Every return for an output slot sets EMPTY, so the original quickMoveStack never runs
        // for these slots.
        cir.setReturnValue(ItemStack.EMPTY);
    }

    /**
     * A server-side inventory whose player is not in a ServerLevel reads zero purchases. The
     * client reads its synced copy.
     */
    private long projectebalancecore$getPurchaseCount(Player player, ResourceLocation itemId) {
        if (transmutationInventory.isServer()) {
            if (player.level() instanceof ServerLevel level) {
                return ProjectETransmutationPurchaseSavedData.get(level).getPurchaseCount(itemId);
            }
            return 0L;
        }
        return ProjectETransmutationClientPurchaseCounts.getPurchaseCount(itemId);
    }

    /**
     * Searches upward from 1 and stops at the first amount whose total cost exceeds availableEmc.
     * The result is the largest affordable amount only while cost keeps rising with amount. For
     * example, if 1, 2 and 3 items cost 10, 21 and 33 and 25 EMC is available, it returns 2.
     */
    private int projectebalancecore$calculateAffordableAmount(
            long baseEmc,
            long purchaseCount,
            int maxAmount,
            BigInteger availableEmc
    ) {
        int affordableAmount = 0;
        for (int amount = 1; amount <= maxAmount; amount++) {
            BigInteger cost = ProjectETransmutationCostService.calculateTotalCost(baseEmc, purchaseCount, amount);
            if (cost.compareTo(availableEmc) > 0) {
                break;
            }
            affordableAmount = amount;
        }
        return affordableAmount;
    }
}
