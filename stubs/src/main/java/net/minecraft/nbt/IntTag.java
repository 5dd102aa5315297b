// Stand-in for Minecraft's net.minecraft.nbt.IntTag (called members only).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public record IntTag(int value) implements Tag {
    public static IntTag valueOf(int value) {
        return new IntTag(value);
    }

    public int getValue() {
        return value;
    }

    static IntTag read(DataInput input) throws IOException {
        return new IntTag(input.readInt());
    }

    @Override
    public byte getId() {
        return TAG_INT;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(value);
    }

    @Override
    public Tag copy() {
        return this;
    }
}
