// Stand-in for Minecraft's net.minecraft.world.level.gameevent.GameEvent (called members only).
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;

public record GameEvent(String name) {
    public static final Holder<GameEvent> EAT = Holder.direct(new GameEvent("eat"));
}
