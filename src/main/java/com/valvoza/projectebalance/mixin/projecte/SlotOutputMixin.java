/*
 * Replaces how a transmutation output slot is taken from on the server. The price depends on the
 * item's base EMC and on a purchase count stored per item ID in the level's saved data. remove
 * prices the requested amount, refuses when the player lacks EMC, and otherwise deducts the cost,
 * raises the count by the amount and syncs the counts to the player. mayPickup prices a single
 * unit so the slot can reject a pickup early. Client-side calls go to the original code.
 */
package com.valvoza.projectebalance.mixin.projecte;

import com.valvoza.projectebalance.ProjectEBalanceCore;
import com.valvoza.projectebalance.network.ProjectEBalanceCoreNetwork;
import com.valvoza.projectebalance.transmutation.ProjectETransmutationCostService;
import com.valvoza.projectebalance.transmutation.ProjectETransmutationPurchaseSavedData;

import java.math.BigInteger;

import moze_intel.projecte.api.proxy.IEMCProxy;
import moze_intel.projecte.gameObjs.container.inventory.TransmutationInventory;
import moze_intel.projecte.gameObjs.container.slots.transmutation.SlotOutput;
import moze_intel.projecte.utils.ItemHelper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SlotOutput.class)
public abstract class SlotOutputMixin {

    @Shadow(remap = false)
    @Final
    private TransmutationInventory inv;

    static {
        ProjectEBalanceCore.LOGGER.info("SlotOutputMixin loaded");
    }

    @Inject(method = "remove", at = @At("HEAD"), cancellable = true)
    private void projectebalancecore$removeWithScaledCost(int amount, CallbackInfoReturnable<ItemStack> cir) {
        // On the client, the original remove logic runs unchanged.
        if (!this.inv.isServer()) return;

        ItemStack currentItem = ((SlotOutput) (Object) this).getItem();
        // An empty slot or a non-positive amount hands out nothing and charges nothing.
        if (currentItem.isEmpty() || amount <= 0) {
            cir.setReturnValue(ItemStack.EMPTY);
            return;
        }

        // Returns EMPTY if the player's level is not a ServerLevel, since the purchase data is
        // only available from one.
        if (!(this.inv.player.level() instanceof ServerLevel level)) {
            cir.setReturnValue(ItemStack.EMPTY);
            return;
        }

        // A ServerPlayer is needed so the updated purchase counts can be sent to it.
        if (!(this.inv.player instanceof ServerPlayer serverPlayer)) {
            cir.setReturnValue(ItemStack.EMPTY);
            return;
        }

        // Items with no positive EMC value cannot be bought this way.
        long baseEmc = IEMCProxy.INSTANCE.getValue(currentItem);
        if (baseEmc <= 0) {
            cir.setReturnValue(ItemStack.EMPTY);
            return;
        }

        ResourceLocation itemId = ProjectETransmutationCostService.getItemId(currentItem);
        ProjectETransmutationPurchaseSavedData data = ProjectETransmutationPurchaseSavedData.get(level);
        long purchaseCount = data.getPurchaseCount(itemId);
        // The total comes back as a BigInteger and is compared against the BigInteger available
        // EMC, so large scaled prices do not overflow a long.
        BigInteger cost = ProjectETransmutationCostService.calculateTotalCost(baseEmc, purchaseCount, amount);

        BigInteger availableEmc = this.inv.getAvailableEmc();
        // A request costing more than the available EMC is refused and logged, and nothing is
        // deducted or counted.
        if (cost.compareTo(availableEmc) > 0) {
            ProjectEBalanceCore.LOGGER.info(
                    "ProjectE purchase denied: item={}, amount={}, baseEmc={}, purchaseCount={}, cost={}, available={}",
                    itemId,
                    amount,
                    baseEmc,
                    purchaseCount,
                    cost,
                    availableEmc
            );
            cir.setReturnValue(ItemStack.EMPTY);
            return;
        }

        // Copies the slot item resized to the requested amount. The slot's own stack is not taken
        // from.
        ItemStack purchasedStack = ItemHelper.size(currentItem, amount);
        this.inv.removeEmc(cost);
        // Later prices are computed from the raised count. Buying 4 items with a count of 10
        // leaves it at 14.
        data.addPurchaseCount(itemId, amount);

        // Sent after the count is updated, so the client receives the new totals.
        ProjectEBalanceCoreNetwork.sendTransmutationPurchaseCounts(serverPlayer, data);

        // The logged count is the value from before this purchase.
        ProjectEBalanceCore.LOGGER.info(
                "ProjectE purchase accepted: item={}, amount={}, baseEmc={}, purchaseCountBefore={}, cost={}",
                itemId,
                amount,
                baseEmc,
                purchaseCount,
                cost
        );

        cir.setReturnValue(purchasedStack);
    }

    /**
     * Runs before the pickup is attempted, using the same pricing as remove.
     */
    @Inject(method = "mayPickup", at = @At("HEAD"), cancellable = true)
    private void projectebalancecore$mayPickupWithScaledCost(Player player, CallbackInfoReturnable<Boolean> cir) {
        if (!this.inv.isServer()) return;

        ItemStack currentItem = ((SlotOutput) (Object) this).getItem();
        // An empty slot allows the pickup, which differs from remove returning EMPTY in the same
        // case.
        if (currentItem.isEmpty()) {
            cir.setReturnValue(true);
            return;
        }

        if (!(this.inv.player.level() instanceof ServerLevel level)) {
            cir.setReturnValue(false);
            return;
        }

        long baseEmc = IEMCProxy.INSTANCE.getValue(currentItem);
        if (baseEmc <= 0) {
            cir.setReturnValue(false);
            return;
        }

        ResourceLocation itemId = ProjectETransmutationCostService.getItemId(currentItem);
        ProjectETransmutationPurchaseSavedData data = ProjectETransmutationPurchaseSavedData.get(level);
        long purchaseCount = data.getPurchaseCount(itemId);
        // Prices only one unit, so a pickup can pass here while a larger amount later fails in
        // remove.
        BigInteger cost = ProjectETransmutationCostService.calculateTotalCost(baseEmc, purchaseCount, 1);

        cir.setReturnValue(cost.compareTo(this.inv.getAvailableEmc()) <= 0);
    }
}
