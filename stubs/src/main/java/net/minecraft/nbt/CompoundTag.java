// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag: a real string-keyed map of tags.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public boolean contains(String key, int type) {
        Tag tag = tags.get(key);
        return tag != null && tag.getId() == type;
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public Tag put(String key, Tag value) {
        return tags.put(key, value);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public void putInt(String key, int value) {
        tags.put(key, IntTag.valueOf(value));
    }

    public void putLong(String key, long value) {
        tags.put(key, LongTag.valueOf(value));
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, ByteTag.valueOf((byte) (value ? 1 : 0)));
    }

    public void putString(String key, String value) {
        tags.put(key, StringTag.valueOf(value));
    }

    /**
     * Only an IntTag is read here, so any other numeric tag gives 0, where the game converts it.
     */
    public int getInt(String key) {
        return tags.get(key) instanceof IntTag tag ? tag.getValue() : 0;
    }

    public long getLong(String key) {
        return tags.get(key) instanceof LongTag tag ? tag.getValue() : 0L;
    }

    /**
     * Only a ByteTag counts here; the game accepts any numeric tag.
     */
    public boolean getBoolean(String key) {
        return tags.get(key) instanceof ByteTag tag && tag.getValue() != 0;
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag tag ? tag.getValue() : "";
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public ListTag getList(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    static CompoundTag read(DataInput input) throws IOException {
        CompoundTag compound = new CompoundTag();
        int size = input.readInt();
        for (int i = 0; i < size; i++) {
            byte type = input.readByte();
            String key = input.readUTF();
            compound.tags.put(key, NbtIo.readTag(type, input));
        }
        return compound;
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        // Writes the entry count first and no end marker, so this layout differs from the game's
        // NBT, which ends each compound with an end tag instead of leading with a count.
        output.writeInt(tags.size());
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            output.writeByte(entry.getValue().getId());
            output.writeUTF(entry.getKey());
            entry.getValue().write(output);
        }
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            copy.tags.put(entry.getKey(), entry.getValue().copy());
        }
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tags.equals(tag.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
