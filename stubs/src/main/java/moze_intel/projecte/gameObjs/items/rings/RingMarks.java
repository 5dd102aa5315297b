// Stand-in helper for the rings below: the plain, visible marks their stock actions leave on a stack.
package moze_intel.projecte.gameObjs.items.rings;

import moze_intel.projecte.gameObjs.registries.PEDataComponentTypes;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

final class RingMarks {
    private RingMarks() {
    }

    /** Records that the ring's passive tick ran at the level's current game time. */
    static void markTick(ItemStack stack, Level level) {
        stack.set(PEDataComponentTypes.LAST_RING_TICK, level.getGameTime());
    }

    /** Counts one run of the item's own action. */
    static void countUse(ItemStack stack) {
        stack.set(PEDataComponentTypes.USES, stack.getOrDefault(PEDataComponentTypes.USES, 0) + 1);
    }
}
