// Stand-in for Minecraft's net.minecraft.world.level.ChunkPos (called members only).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public final class ChunkPos {
    private ChunkPos() {
    }

    public static long asLong(int chunkX, int chunkZ) {
        return (long) chunkX & 4294967295L | ((long) chunkZ & 4294967295L) << 32;
    }

    public static long asLong(BlockPos pos) {
        return asLong(pos.getX() >> 4, pos.getZ() >> 4);
    }
}
