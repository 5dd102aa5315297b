// Stand-in for Minecraft's net.minecraft.nbt.StringTag (called members only).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }

    public String getValue() {
        return value;
    }

    static StringTag read(DataInput input) throws IOException {
        return new StringTag(input.readUTF());
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeUTF(value);
    }

    @Override
    public Tag copy() {
        return this;
    }
}
