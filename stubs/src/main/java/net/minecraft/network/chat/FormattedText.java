// Stand-in for Minecraft's net.minecraft.network.chat.FormattedText (called members only).
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
