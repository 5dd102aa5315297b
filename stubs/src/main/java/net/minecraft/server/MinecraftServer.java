// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: a world folder with an overworld and a nether.
package net.minecraft.server;

import com.mojang.logging.LogUtils;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import org.slf4j.Logger;

public class MinecraftServer {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final GameRules gameRules = new GameRules();
    private boolean running;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    /** Creates the levels and lets mods register their commands. */
    public void start() {
        // Only the overworld and the nether exist; Minecraft also creates the end.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, worldDir.resolve("data"), gameRules));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, worldDir.resolve("DIM-1").resolve("data"), gameRules));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        running = true;
        LOGGER.info("Server started with world folder {}", worldDir.toAbsolutePath().normalize());
    }

    /** One server tick: each level ticks (time, block entity tickers) and posts LevelTickEvent.Post; then players tick. */
    public void tick() {
        for (ServerLevel level : levels.values()) {
            level.tick();
            // Only the Post event is posted; NeoForge also posts LevelTickEvent.Pre before each
            // level tick and ServerTickEvent around the whole tick.
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
        for (ServerPlayer player : playerList.getPlayers()) {
            player.tick();
        }
    }

    /** Writes each level's dirty saved data to its data folder. */
    public void save() {
        for (ServerLevel level : levels.values()) {
            level.getDataStorage().save();
        }
    }

    public void stop() {
        if (running) {
            save();
            running = false;
            LOGGER.info("Server stopped");
        }
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.getId()).normalize();
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, Commands.LEVEL_OWNERS, "Server");
    }
}
