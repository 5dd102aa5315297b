// Stand-in for Minecraft's net.minecraft.server.players.PlayerList (called members only).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final Map<UUID, ServerPlayer> playersByUuid = new LinkedHashMap<>();

    public ServerPlayer getPlayer(UUID uuid) {
        return playersByUuid.get(uuid);
    }

    public List<ServerPlayer> getPlayers() {
        // Returns a copy, unlike Minecraft, which returns its live list.
        return new ArrayList<>(playersByUuid.values());
    }

    public void addPlayer(ServerPlayer player) {
        playersByUuid.put(player.getUUID(), player);
        player.level().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void removePlayer(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        playersByUuid.remove(player.getUUID());
        player.level().removeEntity(player);
        Minecraft.getInstance().handleDisconnect(player);
    }
}
