// Stand-in for moze_intel.projecte.gameObjs.container.TransmutationContainer (the members the mod and its mixins use).
package moze_intel.projecte.gameObjs.container;

import java.math.BigInteger;

import moze_intel.projecte.api.proxy.IEMCProxy;
import moze_intel.projecte.gameObjs.container.inventory.TransmutationInventory;
import moze_intel.projecte.gameObjs.container.slots.transmutation.SlotOutput;
import moze_intel.projecte.gameObjs.registries.PEContainerTypes;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * The transmutation table menu. Slots: 0-8 input/lock (8 is the lock), 9 learn, 10 unlearn,
 * 11-26 outputs, 27-62 the player's inventory (27-53 main, 54-62 hotbar). Stock shift-click on an
 * output buys as many as fit and are affordable at the base value, up to a stack.
 */
public class TransmutationContainer extends AbstractContainerMenu {
    private static final int OUTPUT_START = 11;
    private static final int OUTPUT_END = 26;

    public final TransmutationInventory transmutationInventory;
    private final ItemStackHandler learning = new ItemStackHandler(2);

    public TransmutationContainer(int windowId, Inventory playerInventory) {
        super(PEContainerTypes.TRANSMUTATION_CONTAINER.get(), windowId);
        this.transmutationInventory = new TransmutationInventory(playerInventory.player);
        for (int slot = 0; slot < 9; slot++) {
            addSlot(new SlotItemHandler(transmutationInventory.getInputLocks(), slot, 8 + slot * 18, 8));
        }
        addSlot(new SlotItemHandler(learning, 0, 8, 30));
        addSlot(new SlotItemHandler(learning, 1, 26, 30));
        for (int slot = 0; slot < 16; slot++) {
            addSlot(new SlotOutput(transmutationInventory, transmutationInventory.outputs, slot, 8 + (slot % 8) * 18, 52 + (slot / 8) * 18));
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 100 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(playerInventory, column, 8 + column * 18, 158));
        }
        transmutationInventory.updateClientTargets(false);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        // Every slot outside the outputs, the player's own included, moves nothing in this stub,
        // whereas ProjectE's table sends a shift-clicked inventory item into its transmutation
        // slots, where it is burned into EMC.
        if (slotIndex < OUTPUT_START || slotIndex > OUTPUT_END) {
            return ItemStack.EMPTY;
        }
        Slot slot = slots.get(slotIndex);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem().copy();
        long value = IEMCProxy.INSTANCE.getValue(stack);
        if (value <= 0L) {
            return ItemStack.EMPTY;
        }
        long affordable = transmutationInventory.getAvailableEmc().divide(BigInteger.valueOf(value)).min(BigInteger.valueOf(stack.getMaxStackSize())).longValue();
        IItemHandler inventory = player.getCapability(Capabilities.ItemHandler.ENTITY);
        if (affordable <= 0L || inventory == null) {
            return ItemStack.EMPTY;
        }
        stack.setCount((int) affordable);
        ItemStack rest = ItemHandlerHelper.insertItemStacked(inventory, stack, false);
        int bought = stack.getCount() - rest.getCount();
        transmutationInventory.removeEmc(BigInteger.valueOf(value).multiply(BigInteger.valueOf(bought)));
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
