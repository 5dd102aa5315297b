// Stand-in for moze_intel.projecte.gameObjs.items.ItemPE (called members only).
package moze_intel.projecte.gameObjs.items;

import java.util.ArrayList;
import java.util.List;

import moze_intel.projecte.api.capabilities.PECapabilities;
import moze_intel.projecte.api.capabilities.block_entity.IEmcStorage;
import moze_intel.projecte.api.capabilities.item.IItemEmcHolder;
import moze_intel.projecte.gameObjs.registries.PEDataComponentTypes;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Base of the EMC-using items. */
public class ItemPE extends Item {
    public ItemPE(Item.Properties properties) {
        super(properties);
    }

    /**
     * Pays amount EMC for the stack: first from the EMC stored on the stack itself, then from the
     * EMC holders (Klein Stars) in the player's inventory. Answers false, taking nothing, when they
     * cannot cover it; with shouldRemove false it only answers whether they could.
     */
    public static boolean consumeFuel(Player player, ItemStack stack, long amount, boolean shouldRemove) {
        if (amount <= 0L) {
            return true;
        }
        long onStack = Math.max(0L, stack.getOrDefault(PEDataComponentTypes.STORED_EMC, 0L));
        long needed = amount - Math.min(onStack, amount);
        List<ItemStack> holders = new ArrayList<>();
        long fromHolders = 0L;
        for (ItemStack carried : player.getInventory().items) {
            if (needed <= fromHolders) {
                break;
            }
            if (carried.isEmpty() || carried == stack) {
                continue;
            }
            IItemEmcHolder holder = carried.getCapability(PECapabilities.EMC_HOLDER_ITEM_CAPABILITY);
            if (holder != null) {
                long simulated = holder.extractEmc(carried, needed - fromHolders, IEmcStorage.EmcAction.SIMULATE);
                if (simulated > 0L) {
                    holders.add(carried);
                    fromHolders += simulated;
                }
            }
        }
        if (fromHolders < needed) {
            return false;
        }
        if (!shouldRemove) {
            return true;
        }
        stack.set(PEDataComponentTypes.STORED_EMC, onStack - (amount - needed));
        for (ItemStack carried : holders) {
            if (needed <= 0L) {
                break;
            }
            IItemEmcHolder holder = carried.getCapability(PECapabilities.EMC_HOLDER_ITEM_CAPABILITY);
            needed -= holder.extractEmc(carried, needed, IEmcStorage.EmcAction.EXECUTE);
        }
        return true;
    }
}
