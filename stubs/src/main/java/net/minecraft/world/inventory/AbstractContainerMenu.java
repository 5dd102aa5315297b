// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu (called members only).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private final List<Integer> remoteData = new ArrayList<>();
    private ContainerSynchronizer synchronizer;
    private int stateId;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected static void checkContainerDataCount(ContainerData data, int expected) {
        if (data.getCount() < expected) {
            throw new IllegalArgumentException("Container data count " + data.getCount() + " is smaller than expected " + expected);
        }
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        dataSlots.add(data);
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }

    /** Sends every slot and data value that changed since the last call (all of them the first time). */
    public void broadcastChanges() {
        // This stub never syncs the cursor stack, while Minecraft's broadcastChanges also sends
        // the carried item.
        if (synchronizer == null) {
            return;
        }
        for (int slot = 0; slot < slots.size(); slot++) {
            ItemStack stack = slots.get(slot).getItem();
            if (slot >= remoteSlots.size() || !ItemStack.matches(remoteSlots.get(slot), stack)) {
                if (slot >= remoteSlots.size()) {
                    remoteSlots.add(stack.copy());
                } else {
                    remoteSlots.set(slot, stack.copy());
                }
                synchronizer.sendSlotChange(this, slot, stack);
            }
        }
        int id = 0;
        for (ContainerData data : dataSlots) {
            for (int index = 0; index < data.getCount(); index++, id++) {
                int value = data.get(index);
                if (id >= remoteData.size() || remoteData.get(id) != value) {
                    if (id >= remoteData.size()) {
                        remoteData.add(value);
                    } else {
                        remoteData.set(id, value);
                    }
                    synchronizer.sendDataChange(this, id, value);
                }
            }
        }
    }

    /** A slot value from the server (client copy). */
    public void setItem(int slot, int stateId, ItemStack stack) {
        getSlot(slot).set(stack);
        this.stateId = stateId;
    }

    /** A data value from the server (client copy); ids count through the data slots in the order they were added. */
    public void setData(int id, int value) {
        for (ContainerData data : dataSlots) {
            if (id < data.getCount()) {
                data.set(id, value);
                return;
            }
            id -= data.getCount();
        }
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    /** The stack held on the cursor. */
    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    /**
     * A click on a slot as the server handles it: QUICK_MOVE shift-clicks the slot (again while the move returns
     * the slot's item); PICKUP with an empty cursor takes the slot's stack (button 1: half) when the slot allows it.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // In this stub, a PICKUP with a stack already on the cursor does nothing, while Minecraft
        // places, merges or swaps it; a slot id of -999 is not treated as a drop either.
        Slot slot = getSlot(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                moved = quickMoveStack(player, slotId);
            }
        } else if (carried.isEmpty() && slot.hasItem() && slot.mayPickup(player)) {
            int count = slot.getItem().getCount();
            ItemStack taken = slot.remove(button == 0 ? count : (count + 1) / 2);
            if (!taken.isEmpty()) {
                carried = taken;
                slot.onTake(player, taken);
            }
        }
    }

    public int getStateId() {
        return stateId;
    }

    /** Marks the whole menu for a full resend; the integrated client reads the state id to refresh its copy. */
    public void sendAllDataToRemote() {
        // This stub only bumps the state id; Minecraft also resends every slot, the cursor stack
        // and the data values.
        stateId++;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /**
     * Empty in this stub; Minecraft gives a stack left on the cursor back to the player or drops
     * it.
     */
    public void removed(Player player) {
    }

    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        if (stack.isEmpty()) {
            return false;
        }
        for (int step = 0; step < endIndex - startIndex && !stack.isEmpty(); step++) {
            Slot slot = slots.get(reverseDirection ? endIndex - 1 - step : startIndex + step);
            ItemStack target = slot.getItem();
            if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
                int limit = slot.getMaxStackSize(target);
                int amount = Math.min(stack.getCount(), limit - target.getCount());
                if (amount > 0) {
                    target.grow(amount);
                    stack.shrink(amount);
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        for (int step = 0; step < endIndex - startIndex && !stack.isEmpty(); step++) {
            Slot slot = slots.get(reverseDirection ? endIndex - 1 - step : startIndex + step);
            if (!slot.hasItem() && slot.mayPlace(stack)) {
                int amount = Math.min(stack.getCount(), slot.getMaxStackSize(stack));
                slot.set(stack.split(amount));
                moved = true;
            }
        }
        return moved;
    }
}
