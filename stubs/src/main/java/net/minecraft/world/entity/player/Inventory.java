// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: 36 main slots, 4 armor, 1 offhand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;
    private static final int SELECTION_SIZE = 9;

    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public final Player player;
    public int selected;
    private int timesChanged;

    public Inventory(Player player) {
        this.player = player;
    }

    public static int getSelectionSize() {
        return SELECTION_SIZE;
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    @Override
    public int getContainerSize() {
        return items.size() + armor.size() + offhand.size();
    }

    private NonNullList<ItemStack> listFor(int slot) {
        if (slot < items.size()) {
            return items;
        }
        return slot < items.size() + armor.size() ? armor : offhand;
    }

    private int indexFor(int slot) {
        if (slot < items.size()) {
            return slot;
        }
        return slot < items.size() + armor.size() ? slot - items.size() : slot - items.size() - armor.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        if (slot < 0 || slot >= getContainerSize()) {
            return ItemStack.EMPTY;
        }
        return listFor(slot).get(indexFor(slot));
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        listFor(slot).set(indexFor(slot), stack);
        setChanged();
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty() || amount <= 0) {
            return ItemStack.EMPTY;
        }
        ItemStack removed = stack.split(amount);
        if (stack.isEmpty()) {
            setItem(slot, ItemStack.EMPTY);
        }
        setChanged();
        return removed;
    }

    /**
     * This stub first tops up matching main stacks in slot order, then fills empty main slots;
     * Minecraft tries the selected slot and the offhand before the rest of the main slots.
     */
    public boolean add(ItemStack stack) {
        for (int slot = 0; slot < items.size() && !stack.isEmpty(); slot++) {
            ItemStack existing = items.get(slot);
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack)) {
                int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
                if (moved > 0) {
                    existing.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int slot = 0; slot < items.size() && !stack.isEmpty(); slot++) {
            if (items.get(slot).isEmpty()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                items.set(slot, stack.copyWithCount(moved));
                stack.shrink(moved);
            }
        }
        setChanged();
        return stack.isEmpty();
    }

    /** Runs each stack's inventory tick, as the game does once per player tick. */
    public void tick() {
        for (int slot = 0; slot < items.size(); slot++) {
            items.get(slot).inventoryTick(player.level(), player, slot, selected == slot);
        }
    }

    @Override
    public void setChanged() {
        timesChanged++;
    }
}
