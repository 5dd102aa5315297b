// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: paints into a BufferedImage.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final Graphics2D graphics;

    public GuiGraphics(BufferedImage image) {
        this.graphics = image.createGraphics();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
        if (dropShadow) {
            // The shadow here is always one fixed grey; Minecraft darkens the text's own colour to
            // a quarter.
            graphics.setColor(new Color(0xFF3F3F3F, true));
            graphics.drawString(text, x + 1, y + font.lineHeight);
        }
        graphics.setColor(new Color(color | (color >>> 24 == 0 ? 0xFF000000 : 0), true));
        graphics.drawString(text, x, y + font.lineHeight - 1);
        return x + font.width(text);
    }

    public void pose(int dx, int dy) {
        graphics.translate(dx, dy);
    }
}
