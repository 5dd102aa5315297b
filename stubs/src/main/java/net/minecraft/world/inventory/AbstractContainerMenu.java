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
    private int stateId;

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

    public List<ContainerData> getDataSlots() {
        return dataSlots;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public int getStateId() {
        return stateId;
    }

    /** Marks the whole menu for a full resend; the integrated client reads the state id to refresh its copy. */
    public void sendAllDataToRemote() {
        stateId++;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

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
