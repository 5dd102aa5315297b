// Stand-in for Minecraft's net.minecraft.nbt.LongTag (called members only).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public record LongTag(long value) implements Tag {
    public static LongTag valueOf(long value) {
        return new LongTag(value);
    }

    public long getValue() {
        return value;
    }

    static LongTag read(DataInput input) throws IOException {
        return new LongTag(input.readLong());
    }

    @Override
    public byte getId() {
        return TAG_LONG;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeLong(value);
    }

    @Override
    public Tag copy() {
        return this;
    }
}
