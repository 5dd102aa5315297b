// Stand-in for moze_intel.projecte.gameObjs.container.inventory.TransmutationInventory (the members the mod and its mixins use).
package moze_intel.projecte.gameObjs.container.inventory;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.api.capabilities.IKnowledgeProvider;
import moze_intel.projecte.api.proxy.IEMCProxy;
import moze_intel.projecte.gameObjs.PETags;
import moze_intel.projecte.impl.capability.KnowledgeImpl;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * The transmutation table's state for one player: 9 input/lock slots (slot 8 is the lock), 16
 * output slots (0-11 matter, 12-15 fuel) and the player's knowledge and EMC.
 */
public class TransmutationInventory {
    private static final int MATTER_SLOTS = 12;
    private static final int FUEL_SLOTS = 4;
    private static final int LOCK_INDEX = 8;

    public final Player player;
    public final IKnowledgeProvider provider;
    private final IItemHandlerModifiable inputLocks = new ItemStackHandler(9);
    public final IItemHandlerModifiable outputs = new ItemStackHandler(MATTER_SLOTS + FUEL_SLOTS);
    /**
     * Nothing in this stub changes this, so it stays 0 and only the first page of targets is ever
     * filled, whereas ProjectE's screen pages through them with its arrow buttons.
     */
    private int searchPage;
    private boolean hasNextPage;
    /**
     * Fixed empty here, so doesItemMatchFilter always passes, whereas ProjectE's screen sets this
     * from its search box.
     */
    private final String filter = "";

    public TransmutationInventory(Player player) {
        this.player = player;
        this.provider = KnowledgeImpl.get(player);
    }

    public boolean isServer() {
        return !player.level().isClientSide;
    }

    public IItemHandlerModifiable getInputLocks() {
        return inputLocks;
    }

    public BigInteger getAvailableEmc() {
        return provider.getEmc();
    }

    public void removeEmc(BigInteger emc) {
        provider.setEmc(provider.getEmc().subtract(emc));
    }

    /**
     * Stock target update: shows the known items with a value the player can afford (at most the
     * lock's value when one is locked), dearest first, matter and fuel apart.
     */
    public void updateClientTargets(boolean checkForEmcChange) {
        for (int slot = 0; slot < outputs.getSlots(); slot++) {
            outputs.setStackInSlot(slot, ItemStack.EMPTY);
        }
        BigInteger available = getAvailableEmc();
        long maxValue = Long.MAX_VALUE;
        ItemStack lock = inputLocks.getStackInSlot(LOCK_INDEX);
        if (!lock.isEmpty()) {
            maxValue = IEMCProxy.INSTANCE.getValue(lock);
        }
        List<ItemInfo> known = new ArrayList<>();
        for (ItemInfo info : provider.getKnowledge()) {
            long value = IEMCProxy.INSTANCE.getValue(info);
            if (value > 0L && value <= maxValue && available.compareTo(BigInteger.valueOf(value)) >= 0 && doesItemMatchFilter(info)) {
                known.add(info);
            }
        }
        known.sort((a, b) -> Long.compare(IEMCProxy.INSTANCE.getValue(b), IEMCProxy.INSTANCE.getValue(a)));
        int matterSkip = searchPage * MATTER_SLOTS;
        int fuelSkip = searchPage * FUEL_SLOTS;
        int matter = 0;
        int fuel = 0;
        hasNextPage = false;
        for (ItemInfo info : known) {
            if (info.getItem().is(PETags.Items.COLLECTOR_FUEL)) {
                if (fuelSkip > 0) {
                    fuelSkip--;
                } else if (fuel < FUEL_SLOTS) {
                    outputs.setStackInSlot(MATTER_SLOTS + fuel++, info.createStack());
                } else {
                    hasNextPage = true;
                }
            } else if (matterSkip > 0) {
                matterSkip--;
            } else if (matter < MATTER_SLOTS) {
                outputs.setStackInSlot(matter++, info.createStack());
            } else {
                hasNextPage = true;
            }
        }
    }

    private boolean doesItemMatchFilter(ItemInfo info) {
        if (filter.isEmpty()) {
            return true;
        }
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(info.getItem().value());
        return id != null && id.toString().contains(filter);
    }
}
