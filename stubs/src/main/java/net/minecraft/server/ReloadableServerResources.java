// Stand-in for Minecraft's net.minecraft.server.ReloadableServerResources (only passed through here).
package net.minecraft.server;

public class ReloadableServerResources {
}
