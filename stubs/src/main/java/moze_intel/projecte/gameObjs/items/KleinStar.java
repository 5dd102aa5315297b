// Stand-in for moze_intel.projecte.gameObjs.items.KleinStar: an EMC holder that keeps its EMC on the stack.
package moze_intel.projecte.gameObjs.items;

import moze_intel.projecte.api.capabilities.block_entity.IEmcStorage;
import moze_intel.projecte.api.capabilities.item.IItemEmcHolder;
import moze_intel.projecte.gameObjs.registries.PEDataComponentTypes;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class KleinStar extends ItemPE implements IItemEmcHolder {
    public KleinStar(Item.Properties properties) {
        super(properties);
    }

    @Override
    public long getStoredEmc(ItemStack stack) {
        return Math.max(0L, stack.getOrDefault(PEDataComponentTypes.STORED_EMC, 0L));
    }

    @Override
    public long extractEmc(ItemStack stack, long toExtract, IEmcStorage.EmcAction action) {
        long stored = getStoredEmc(stack);
        long taken = Math.min(stored, Math.max(0L, toExtract));
        if (action.execute() && taken > 0L) {
            stack.set(PEDataComponentTypes.STORED_EMC, stored - taken);
        }
        return taken;
    }
}
