// Stand-in for moze_intel.projecte.gameObjs.items.amulets.VolcaniteAmulet: a fire protector.
package moze_intel.projecte.gameObjs.items.amulets;

import moze_intel.projecte.gameObjs.items.IFireProtector;
import moze_intel.projecte.gameObjs.items.ItemPE;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class VolcaniteAmulet extends ItemPE implements IFireProtector {
    public VolcaniteAmulet(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean canProtectAgainstFire(ItemStack stack, Player player) {
        return true;
    }
}
