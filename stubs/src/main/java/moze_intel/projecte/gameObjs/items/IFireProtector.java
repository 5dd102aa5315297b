// Stand-in for moze_intel.projecte.gameObjs.items.IFireProtector (called members only).
package moze_intel.projecte.gameObjs.items;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** An item that keeps its holder from burning. */
public interface IFireProtector {
    boolean canProtectAgainstFire(ItemStack stack, Player player);
}
