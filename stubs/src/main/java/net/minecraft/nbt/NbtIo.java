// Stand-in for Minecraft's net.minecraft.nbt.NbtIo: reads and writes a CompoundTag in a simple binary format.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public final class NbtIo {
    private NbtIo() {
    }

    public static void write(CompoundTag tag, Path file) throws IOException {
        Files.createDirectories(file.toAbsolutePath().getParent());
        Path temporary = file.resolveSibling(file.getFileName() + ".tmp");
        try (OutputStream stream = Files.newOutputStream(temporary); DataOutputStream output = new DataOutputStream(stream)) {
            write(tag, output);
        }
        Files.move(temporary, file, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    public static CompoundTag read(Path file) throws IOException {
        try (InputStream stream = Files.newInputStream(file); DataInputStream input = new DataInputStream(stream)) {
            return read(input);
        }
    }

    /**
     * Writes the compound's body only, without the leading type byte and name the game writes for
     * the root tag.
     */
    public static void write(CompoundTag tag, DataOutput output) throws IOException {
        tag.write(output);
    }

    public static CompoundTag read(DataInput input) throws IOException {
        return CompoundTag.read(input);
    }

    static Tag readTag(byte type, DataInput input) throws IOException {
        return switch (type) {
            case Tag.TAG_BYTE -> ByteTag.read(input);
            case Tag.TAG_INT -> IntTag.read(input);
            case Tag.TAG_LONG -> LongTag.read(input);
            case Tag.TAG_STRING -> StringTag.read(input);
            case Tag.TAG_LIST -> ListTag.read(input);
            case Tag.TAG_COMPOUND -> CompoundTag.read(input);
            // Short, float, double and array tags are unknown here.
            default -> throw new IOException("Unknown tag type " + type);
        };
    }
}
