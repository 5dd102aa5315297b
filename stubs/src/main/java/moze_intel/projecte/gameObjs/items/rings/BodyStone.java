// Stand-in for moze_intel.projecte.gameObjs.items.rings.BodyStone (the members the mod and its mixin use).
package moze_intel.projecte.gameObjs.items.rings;

import moze_intel.projecte.gameObjs.items.ItemPE;
import moze_intel.projecte.gameObjs.registries.PEDataComponentTypes;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stock effect: each server tick while switched on (ACTIVE) it feeds the holding player (2 food, 10 saturation). */
public class BodyStone extends ItemPE {
    public BodyStone(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean held) {
        // Feeds at no EMC cost; the real stone pays EMC.
        if (!level.isClientSide && entity instanceof Player player && stack.getOrDefault(PEDataComponentTypes.ACTIVE, false)) {
            player.getFoodData().eat(2, 10.0F);
        }
    }
}
