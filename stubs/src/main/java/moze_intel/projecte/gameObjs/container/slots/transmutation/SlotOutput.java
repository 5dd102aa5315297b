// Stand-in for moze_intel.projecte.gameObjs.container.slots.transmutation.SlotOutput (the members the mod and its mixins use).
package moze_intel.projecte.gameObjs.container.slots.transmutation;

import java.math.BigInteger;

import moze_intel.projecte.api.proxy.IEMCProxy;
import moze_intel.projecte.gameObjs.container.inventory.TransmutationInventory;
import moze_intel.projecte.utils.ItemHelper;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * An output slot of the transmutation table. Stock effect: taking items buys them at their base
 * EMC value each, paid from the player's EMC; the shown stack stays.
 */
public class SlotOutput extends SlotItemHandler {
    private final TransmutationInventory inv;

    public SlotOutput(TransmutationInventory inv, IItemHandler handler, int index, int x, int y) {
        super(handler, index, x, y);
        this.inv = inv;
    }

    @Override
    public ItemStack remove(int amount) {
        ItemStack current = getItem();
        if (current.isEmpty() || amount <= 0) {
            return ItemStack.EMPTY;
        }
        BigInteger cost = BigInteger.valueOf(IEMCProxy.INSTANCE.getValue(current)).multiply(BigInteger.valueOf(amount));
        if (cost.signum() <= 0 || cost.compareTo(inv.getAvailableEmc()) > 0) {
            return ItemStack.EMPTY;
        }
        inv.removeEmc(cost);
        return ItemHelper.size(current, amount);
    }

    /**
     * An output shows the table's targets, which each side works out itself (updateClientTargets); a stack set
     * from outside (such as the server's copy of the slot) leaves it as it is.
     */
    @Override
    public void set(ItemStack stack) {
    }

    @Override
    public boolean mayPickup(Player player) {
        ItemStack current = getItem();
        if (current.isEmpty()) {
            return true;
        }
        long value = IEMCProxy.INSTANCE.getValue(current);
        return value > 0L && BigInteger.valueOf(value).compareTo(inv.getAvailableEmc()) <= 0;
    }
}
