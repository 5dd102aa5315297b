/*
 * Replaces the client-side rebuild of the transmutation output grid, so an item is listed only
 * when the player can afford one unit at its scaled cost, priced from the client's synced purchase
 * counts. The server keeps the original rebuild. The new rebuild clears all outputs and places a
 * known locked item first. It then fills the matter and fuel sections from known items in
 * descending base EMC, skips items shown on earlier pages and sets hasNextPage when a section
 * overflows.
 */
package com.valvoza.projectebalance.mixin.projecte;

import com.valvoza.projectebalance.transmutation.ProjectETransmutationClientPurchaseCounts;
import com.valvoza.projectebalance.transmutation.ProjectETransmutationCostService;

import java.math.BigInteger;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.api.capabilities.IKnowledgeProvider;
import moze_intel.projecte.api.proxy.IEMCProxy;
import moze_intel.projecte.gameObjs.PETags;
import moze_intel.projecte.gameObjs.container.inventory.TransmutationInventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = TransmutationInventory.class, remap = false)
public abstract class TransmutationInventoryMixin {
    /**
     * Outputs 0 to 11 hold matter and 12 to 15 hold fuel. LOCK_INDEX is the inputLocks slot whose
     * item caps the values that are listed.
     */
    private static final int MAX_MATTER_DISPLAY = 12;
    private static final int MAX_FUEL_DISPLAY = 4;
    private static final int LOCK_INDEX = 8;
    private static final int FUEL_START = MAX_MATTER_DISPLAY;

    @Shadow(remap = false)
    @Final
    public IKnowledgeProvider provider;

    @Shadow(remap = false)
    @Final
    private IItemHandlerModifiable inputLocks;

    @Shadow(remap = false)
    @Final
    public IItemHandlerModifiable outputs;

    @Shadow(remap = false)
    private int searchPage;

    @Shadow(remap = false)
    private boolean hasNextPage;

    /**
     * Shadow stub whose body never runs; calls bind to the target class's own filter method.
     */
    @Shadow(remap = false)
    private boolean doesItemMatchFilter(ItemInfo info) {
        throw new AssertionError();
    }

    @Inject(method = "updateClientTargets(Z)V", at = @At("HEAD"), cancellable = true, remap = false)
    private void projectebalancecore$updateClientTargetsWithScaledCost(boolean checkForEmcChange, CallbackInfo ci) {
        TransmutationInventory self = (TransmutationInventory) (Object) this;
        if (self.isServer()) {
            return;
        }

        // The original is cancelled before any work, so it never runs on the client, even on the
        // early return below.
        ci.cancel();
        for (int slot = 0; slot < outputs.getSlots(); slot++) {
            outputs.setStackInSlot(slot, ItemStack.EMPTY);
        }

        ItemInfo lockInfo = null;
        long lockBaseEmc = 0L;
        BigInteger availableEmc = self.getAvailableEmc();
        if (!inputLocks.getStackInSlot(LOCK_INDEX).isEmpty()) {
            lockInfo = IEMCProxy.INSTANCE.getPersistentInfo(ItemInfo.fromStack(inputLocks.getStackInSlot(LOCK_INDEX)));
            BigInteger lockCost = projectebalancecore$calculateClientCost(lockInfo);
            // An unaffordable locked item leaves the grid empty, with no next page.
            if (availableEmc.compareTo(lockCost) < 0) {
                hasNextPage = false;
                return;
            }
            lockBaseEmc = IEMCProxy.INSTANCE.getValue(lockInfo);
        }

        int matterCounter = 0;
        int fuelCounter = 0;
        // The lock takes the first matter or fuel slot only if the player knows it. In either case
        // its base value, not its scaled cost, still bounds the list.
        if (lockInfo != null && provider.hasKnowledge(lockInfo)) {
            if (projectebalancecore$isFuel(lockInfo)) {
                outputs.setStackInSlot(FUEL_START, lockInfo.createStack());
                fuelCounter++;
            } else {
                outputs.setStackInSlot(0, lockInfo.createStack());
                matterCounter++;
            }
        }

        ItemInfo finalLockInfo = lockInfo;
        long finalLockBaseEmc = lockBaseEmc;
        // Keeps known items that have an EMC value, a base value no higher than the lock's, are
        // not the lock itself, are affordable for one unit and pass the table's filter. The result
        // is ordered by base EMC, highest first.
        List<ItemInfo> knowledge = provider.getKnowledge().stream()
                .filter(IEMCProxy.INSTANCE::hasValue)
                .filter(info -> finalLockInfo == null || IEMCProxy.INSTANCE.getValue(info) <= finalLockBaseEmc && !info.equals(finalLockInfo))
                .filter(info -> availableEmc.compareTo(projectebalancecore$calculateClientCost(info)) >= 0)
                .filter(this::doesItemMatchFilter)
                .sorted(Collections.reverseOrder(Comparator.comparing(IEMCProxy.INSTANCE::getValue)))
                .collect(Collectors.toList());

        // Each page skips as many items of each kind as that section has free slots. With
        // searchPage 2 and the lock in one matter slot, 2 × 11 = 22 matter items are skipped.
        int fuelItemsToSkip = searchPage * (MAX_FUEL_DISPLAY - fuelCounter);
        int matterItemsToSkip = searchPage * (MAX_MATTER_DISPLAY - matterCounter);
        int skippedFuel = 0;
        int skippedMatter = 0;
        hasNextPage = false;
        for (ItemInfo info : knowledge) {
            if (projectebalancecore$isFuel(info)) {
                if (fuelCounter < MAX_FUEL_DISPLAY) {
                    if (skippedFuel < fuelItemsToSkip) {
                        skippedFuel++;
                    } else {
                        outputs.setStackInSlot(FUEL_START + fuelCounter, info.createStack());
                        fuelCounter++;
                    }
                } else {
                    hasNextPage = true;
                }
            } else if (matterCounter < MAX_MATTER_DISPLAY) {
                if (skippedMatter < matterItemsToSkip) {
                    skippedMatter++;
                } else {
                    outputs.setStackInSlot(matterCounter, info.createStack());
                    matterCounter++;
                }
            } else {
                hasNextPage = true;
            }

            // The loop ends early only once both sections are full and an overflow was seen. This
            // lets a full section flag a next page while the other section is still filling.
            if (hasNextPage && fuelCounter == MAX_FUEL_DISPLAY && matterCounter == MAX_MATTER_DISPLAY) {
                break;
            }
        }
    }

    /**
     * Prices one unit from the synced purchase count. Items with no positive base EMC cost zero.
     */
    private BigInteger projectebalancecore$calculateClientCost(ItemInfo info) {
        long baseEmc = IEMCProxy.INSTANCE.getValue(info);
        if (baseEmc <= 0) {
            return BigInteger.ZERO;
        }

        ItemStack stack = info.createStack();
        ResourceLocation itemId = ProjectETransmutationCostService.getItemId(stack);
        long purchaseCount = ProjectETransmutationClientPurchaseCounts.getPurchaseCount(itemId);
        return ProjectETransmutationCostService.calculateTotalCost(baseEmc, purchaseCount, 1);
    }

    /**
     * An item counts as fuel when it has ProjectE's collector fuel tag.
     */
    private boolean projectebalancecore$isFuel(ItemInfo info) {
        return info.getItem().is(PETags.Items.COLLECTOR_FUEL);
    }
}
