// Stand-in for moze_intel.projecte.gameObjs.items.amulets.EvertideAmulet (water walking is granted by InternalAbilities).
package moze_intel.projecte.gameObjs.items.amulets;

import moze_intel.projecte.gameObjs.items.ItemPE;

import net.minecraft.world.item.Item;

public class EvertideAmulet extends ItemPE {
    public EvertideAmulet(Item.Properties properties) {
        super(properties);
    }
}
