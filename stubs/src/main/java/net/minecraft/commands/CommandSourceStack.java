// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack (called members only).
package net.minecraft.commands;

import com.mojang.logging.LogUtils;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import org.slf4j.Logger;

public class CommandSourceStack {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final MinecraftServer server;
    private final int permissionLevel;
    private final String name;

    public CommandSourceStack(MinecraftServer server, int permissionLevel, String name) {
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.name = name;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public String getTextName() {
        return name;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        LOGGER.info("[{}] {}", name, message.get().getString());
    }

    public void sendFailure(Component message) {
        LOGGER.error("[{}] {}", name, message.getString());
    }
}
