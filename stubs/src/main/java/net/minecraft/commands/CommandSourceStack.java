// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack (called members only).
package net.minecraft.commands;

import com.mojang.logging.LogUtils;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import org.slf4j.Logger;

public class CommandSourceStack {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final CommandSource source;
    private final MinecraftServer server;
    private final int permissionLevel;
    private final String name;

    /** A source whose messages only go to the log (the console reads the log). */
    public CommandSourceStack(MinecraftServer server, int permissionLevel, String name) {
        this(message -> { }, server, permissionLevel, name);
    }

    private CommandSourceStack(CommandSource source, MinecraftServer server, int permissionLevel, String name) {
        this.source = source;
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.name = name;
    }

    public CommandSourceStack withSource(CommandSource source) {
        return new CommandSourceStack(source, server, permissionLevel, name);
    }

    public CommandSourceStack withPermission(int permissionLevel) {
        return new CommandSourceStack(source, server, permissionLevel, name);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * broadcastToAdmins is ignored here; the game also relays the message to operators when it is
     * true.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        Component text = message.get();
        LOGGER.info("[{}] {}", name, text.getString());
        source.sendSystemMessage(text);
    }

    public void sendFailure(Component message) {
        LOGGER.error("[{}] {}", name, message.getString());
        source.sendSystemMessage(message);
    }
}
