// Stand-in for Minecraft's net.minecraft.commands.CommandSource: whoever receives a command's messages.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    void sendSystemMessage(Component message);
}
