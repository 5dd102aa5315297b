package com.valvoza.projectebalance;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.ModLoader;

/**
 * The mod as the game runs it: loaded once per test JVM through the stand-in loader into a temporary game folder,
 * with a stand-in server started there on first use.
 */
public final class StandInGame {
    /**
     * A fresh temporary folder per JVM: config and world survive between the tests of one run and
     * across restarts, never between runs.
     */
    public static final Path GAME_DIR;
    public static final List<ModContainer> MODS;
    private static MinecraftServer server;

    static {
        try {
            GAME_DIR = Files.createTempDirectory("projecterebalanced-game");
            MODS = ModLoader.load(GAME_DIR);
        } catch (Exception e) {
            // A load failure leaves the class unusable; every later test touching it fails with
            // NoClassDefFoundError instead of retrying the load.
            throw new ExceptionInInitializerError(e);
        }
    }

    private StandInGame() {
    }

    /**
     * Synchronized so that concurrent callers start at most one server.
     */
    public static synchronized MinecraftServer server() {
        if (server == null) {
            server = new MinecraftServer(GAME_DIR.resolve("world"));
            server.start();
        }
        return server;
    }

    /** Stops the server (saving the world) and starts a new one on the same world folder. */
    public static synchronized MinecraftServer restart() {
        // Stop before clearing the field so the world is saved before server() opens the same
        // folder again; without the reset, server() would return the stopped instance.
        server().stop();
        server = null;
        return server();
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server().tick();
        }
    }

    /** A new player joining the overworld. */
    public static ServerPlayer join(String name) {
        return join(name, false);
    }

    /** A new player joining the overworld from the integrated client, which connects before the login is synced. */
    public static ServerPlayer joinClient(String name) {
        return join(name, true);
    }

    private static ServerPlayer join(String name, boolean client) {
        MinecraftServer current = server();
        ServerPlayer player = new ServerPlayer(current, current.overworld(), new GameProfile(UUID.randomUUID(), name));
        if (client) {
            // The client connects before the player list adds the player, matching a login that is
            // not yet synced.
            Minecraft.getInstance().connect(player);
        }
        current.getPlayerList().addPlayer(player);
        return player;
    }

    public static Path configFile() {
        return GAME_DIR.resolve("config").resolve("projecterebalanced-common.toml");
    }

    /** Replaces one line of the config file and reloads it, as the loader does when the file changes. */
    public static void editConfig(String oldLine, String newLine) throws Exception {
        String text = Files.readString(configFile());
        // Fails loudly when the expected line is absent, so a test cannot run on stale settings;
        // replace() changes every occurrence.
        if (!text.contains(oldLine)) {
            throw new IllegalArgumentException("No line " + oldLine + " in " + text);
        }
        Files.writeString(configFile(), text.replace(oldLine, newLine));
        reloadConfig();
    }

    public static void reloadConfig() {
        for (ModContainer container : MODS) {
            for (ModConfig config : container.getConfigs()) {
                // Every config of every loaded mod is reread, not just this mod's.
                config.load(GAME_DIR.resolve("config"));
            }
        }
    }
}
