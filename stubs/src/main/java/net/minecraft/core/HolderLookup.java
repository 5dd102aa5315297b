// Stand-in for Minecraft's net.minecraft.core.HolderLookup (called members only).
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
