// Stand-in for Minecraft's net.minecraft.nbt.ByteTag (called members only).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public record ByteTag(byte value) implements Tag {
    public static ByteTag valueOf(byte value) {
        return new ByteTag(value);
    }

    public byte getValue() {
        return value;
    }

    static ByteTag read(DataInput input) throws IOException {
        return new ByteTag(input.readByte());
    }

    @Override
    public byte getId() {
        return TAG_BYTE;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeByte(value);
    }

    @Override
    public Tag copy() {
        return this;
    }
}
