// Stand-in for NeoForge's net.neoforged.neoforge.items.ItemStackHandler (called members only).
package net.neoforged.neoforge.items;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

/** Item storage over a list of stacks; every change calls onContentsChanged. */
public class ItemStackHandler implements IItemHandlerModifiable {
    /** Stack size limit of a slot (a stack's own limit applies as well). */
    private static final int SLOT_LIMIT = 99;

    private final List<ItemStack> stacks;

    public ItemStackHandler(int size) {
        this(emptyList(size));
    }

    /** Works on the given list (its size stays fixed). */
    protected ItemStackHandler(List<ItemStack> stacks) {
        this.stacks = stacks;
    }

    private static List<ItemStack> emptyList(int size) {
        List<ItemStack> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(ItemStack.EMPTY);
        }
        return list;
    }

    @Override
    public int getSlots() {
        return stacks.size();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        checkSlot(slot);
        return stacks.get(slot);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        checkSlot(slot);
        stacks.set(slot, stack);
        onContentsChanged(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        checkSlot(slot);
        if (!isItemValid(slot, stack)) {
            return stack;
        }
        ItemStack existing = stacks.get(slot);
        int room = Math.min(getSlotLimit(slot), stack.getMaxStackSize());
        if (!existing.isEmpty()) {
            if (!ItemStack.isSameItemSameComponents(stack, existing)) {
                return stack;
            }
            room -= existing.getCount();
        }
        if (room <= 0) {
            return stack;
        }
        int moved = Math.min(room, stack.getCount());
        if (!simulate) {
            stacks.set(slot, withCount(stack, existing.isEmpty() ? moved : existing.getCount() + moved));
            onContentsChanged(slot);
        }
        return moved == stack.getCount() ? ItemStack.EMPTY : withCount(stack, stack.getCount() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount <= 0) {
            return ItemStack.EMPTY;
        }
        checkSlot(slot);
        ItemStack existing = stacks.get(slot);
        if (existing.isEmpty()) {
            return ItemStack.EMPTY;
        }
        int taken = Math.min(amount, Math.min(existing.getCount(), existing.getMaxStackSize()));
        if (!simulate) {
            stacks.set(slot, taken == existing.getCount() ? ItemStack.EMPTY
                    : withCount(existing, existing.getCount() - taken));
            onContentsChanged(slot);
        }
        return withCount(existing, taken);
    }

    @Override
    public int getSlotLimit(int slot) {
        return SLOT_LIMIT;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }

    /** Called after a slot changed. */
    protected void onContentsChanged(int slot) {
    }

    /** The non-empty slots as {Size, Items: [{Slot, stack...}]}. */
    public CompoundTag serializeNBT(HolderLookup.Provider registries) {
        ListTag items = new ListTag();
        for (int slot = 0; slot < stacks.size(); slot++) {
            ItemStack stack = stacks.get(slot);
            if (!stack.isEmpty()) {
                CompoundTag itemTag = new CompoundTag();
                itemTag.putInt("Slot", slot);
                items.add(stack.save(registries, itemTag));
            }
        }
        CompoundTag tag = new CompoundTag();
        tag.putInt("Size", stacks.size());
        tag.put("Items", items);
        return tag;
    }

    /** Empties every slot, then puts back the stacks the tag holds (slots outside the handler are skipped). */
    public void deserializeNBT(HolderLookup.Provider registries, CompoundTag tag) {
        // This stub never reads "Size" and keeps its slot count, unlike NeoForge, which resizes
        // the handler to the tag's "Size" before loading the items and calls onLoad afterwards.
        for (int slot = 0; slot < stacks.size(); slot++) {
            stacks.set(slot, ItemStack.EMPTY);
        }
        ListTag items = tag.getList("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag itemTag = items.getCompound(i);
            int slot = itemTag.getInt("Slot");
            if (slot >= 0 && slot < stacks.size()) {
                stacks.set(slot, ItemStack.parseOptional(registries, itemTag));
            }
        }
    }

    private void checkSlot(int slot) {
        if (slot < 0 || slot >= stacks.size()) {
            throw new IllegalArgumentException("Slot " + slot + " not in valid range - [0," + stacks.size() + ")");
        }
    }

    private static ItemStack withCount(ItemStack stack, int count) {
        ItemStack copy = stack.copy();
        copy.setCount(count);
        return copy;
    }
}
