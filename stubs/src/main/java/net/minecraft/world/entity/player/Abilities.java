// Stand-in for Minecraft's net.minecraft.world.entity.player.Abilities (called members only).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying;
    public boolean mayfly;
}
