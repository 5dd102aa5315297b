// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManager (only passed through here).
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
