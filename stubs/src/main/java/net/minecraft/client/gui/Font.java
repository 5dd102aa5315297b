// Stand-in for Minecraft's net.minecraft.client.gui.Font: a fixed-size font for the image painter.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    /**
     * Six pixels per character, where Minecraft's font measures each glyph.
     */
    public int width(String text) {
        return text.length() * 6;
    }
}
