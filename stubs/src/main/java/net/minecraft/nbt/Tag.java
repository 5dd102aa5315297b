// Stand-in for Minecraft's net.minecraft.nbt.Tag: a value of the simple tag tree.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;

    byte getId();

    void write(DataOutput output) throws IOException;

    Tag copy();
}
