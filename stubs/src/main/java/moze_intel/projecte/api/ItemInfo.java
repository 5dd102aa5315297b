// Stand-in for moze_intel.projecte.api.ItemInfo (called members only): an item kind, compared by item.
package moze_intel.projecte.api;

import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemInfo {
    private final Item item;

    private ItemInfo(Item item) {
        this.item = Objects.requireNonNull(item);
    }

    public static ItemInfo fromStack(ItemStack stack) {
        return new ItemInfo(stack.getItem());
    }

    public Holder<Item> getItem() {
        return Holder.direct(item);
    }

    public ItemStack createStack() {
        return item.getDefaultInstance();
    }

    @Override
    public boolean equals(Object other) {
        // Data components are ignored here, while ProjectE's ItemInfo also keeps and compares a
        // stack's component patch.
        return other instanceof ItemInfo info && info.item == item;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(item);
    }

    @Override
    public String toString() {
        return "ItemInfo[" + item + "]";
    }
}
