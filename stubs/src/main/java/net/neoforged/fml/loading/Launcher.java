// Stand-in for the game's start: loads the mods through the loader, starts the server and reads console commands;
// `stop` saves the world and ends it.
package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.server.MinecraftServer;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath();
        ModLoader.load(gameDir);
        MinecraftServer server = new MinecraftServer(gameDir.resolve("world"));
        server.start();

        BlockingQueue<String> console = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    console.add(line.trim());
                }
            } catch (Exception ignored) {
                // The console closed: stop as on end of input.
            }
            console.add("stop");
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();

        // One tick each 50 ms, as the game's 20 ticks a second; console commands run between ticks.
        while (true) {
            String line = console.poll(50, TimeUnit.MILLISECONDS);
            if ("stop".equals(line)) {
                break;
            }
            if (line != null && !line.isEmpty()) {
                server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
            }
            server.tick();
        }
        server.stop();
    }
}
