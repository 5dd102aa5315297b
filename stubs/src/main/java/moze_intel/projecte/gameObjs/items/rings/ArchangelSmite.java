// Stand-in for moze_intel.projecte.gameObjs.items.rings.ArchangelSmite (the members the mod's mixin targets).
package moze_intel.projecte.gameObjs.items.rings;

import moze_intel.projecte.gameObjs.items.ItemPE;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Stock effects: fireArrow charges a player shooter ARROW_EMC_COST EMC (consumeFuel) and counts
 * one arrow on the ring (USES); fireVolley fires VOLLEY_SIZE arrows.
 */
public class ArchangelSmite extends ItemPE {
    public static final long ARROW_EMC_COST = 64L;
    public static final int VOLLEY_SIZE = 10;

    public ArchangelSmite(Item.Properties properties) {
        super(properties);
    }

    public static void fireVolley(ItemStack stack, Player player) {
        for (int i = 0; i < VOLLEY_SIZE; i++) {
            fireArrow(stack, player.level(), player, 1.0F);
        }
    }

    public static void fireArrow(ItemStack ring, Level level, LivingEntity shooter, float inaccuracy) {
        if (shooter instanceof Player player && !consumeFuel(player, ring, ARROW_EMC_COST, true)) {
            return;
        }
        RingMarks.countUse(ring);
    }
}
