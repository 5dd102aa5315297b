// Stand-in for moze_intel.projecte.api.capabilities.PECapabilities (called members only).
package moze_intel.projecte.api.capabilities;

import moze_intel.projecte.PECore;
import moze_intel.projecte.api.capabilities.item.IItemEmcHolder;
import moze_intel.projecte.api.item.IPedestalItem;

import net.neoforged.neoforge.capabilities.ItemCapability;

public final class PECapabilities {
    public static final ItemCapability<IItemEmcHolder, Void> EMC_HOLDER_ITEM_CAPABILITY =
            ItemCapability.createVoid(PECore.rl("emc_holder_item"), IItemEmcHolder.class);
    public static final ItemCapability<IPedestalItem, Void> PEDESTAL_ITEM_CAPABILITY =
            ItemCapability.createVoid(PECore.rl("pedestal_item"), IPedestalItem.class);

    private PECapabilities() {
    }
}
