// Stand-in for moze_intel.projecte.gameObjs.items.rings.SWRG (Swiftwolf's Rending Gale; the members the mod's services rely on).
package moze_intel.projecte.gameObjs.items.rings;

import moze_intel.projecte.gameObjs.items.ItemPE;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stock effects: a tick marks the stack. */
public class SWRG extends ItemPE {
    public SWRG(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean held) {
        RingMarks.markTick(stack, level);
    }
}
