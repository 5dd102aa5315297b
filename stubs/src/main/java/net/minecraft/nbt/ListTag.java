// Stand-in for Minecraft's net.minecraft.nbt.ListTag (called members only).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> values = new ArrayList<>();

    public CompoundTag getCompound(int index) {
        if (index >= 0 && index < values.size() && values.get(index) instanceof CompoundTag tag) {
            return tag;
        }
        return new CompoundTag();
    }

    @Override
    public Tag get(int index) {
        return values.get(index);
    }

    @Override
    public Tag set(int index, Tag value) {
        return values.set(index, value);
    }

    /**
     * Mixed element types are allowed here, unlike the game.
     */
    @Override
    public void add(int index, Tag value) {
        values.add(index, value);
    }

    @Override
    public Tag remove(int index) {
        return values.remove(index);
    }

    @Override
    public int size() {
        return values.size();
    }

    static ListTag read(DataInput input) throws IOException {
        ListTag list = new ListTag();
        int size = input.readInt();
        for (int i = 0; i < size; i++) {
            list.values.add(NbtIo.readTag(input.readByte(), input));
        }
        return list;
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        // Each element carries its own type byte here; the game writes one element type for the
        // whole list before the count.
        output.writeInt(values.size());
        for (Tag value : values) {
            output.writeByte(value.getId());
            value.write(output);
        }
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag value : values) {
            copy.values.add(value.copy());
        }
        return copy;
    }
}
