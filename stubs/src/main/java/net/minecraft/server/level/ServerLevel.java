// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel (called members only).
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataFolder, GameRules gameRules) {
        super(dimension, false, gameRules);
        this.server = server;
        // Saved data gets an empty registry access, unlike Minecraft, which passes the server's
        // registries.
        this.dataStorage = new DimensionDataStorage(dataFolder, RegistryAccess.EMPTY);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    /** One level tick: time advances and block entity tickers run. */
    public void tick() {
        gameTime++;
        if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) {
            dayTime++;
        }
        tickBlockEntities();
    }
}
