// Stand-in for Minecraft's net.minecraft.client.gui.components.Button (called members only).
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button implements Renderable {
    public boolean active = true;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final OnPress onPress;
    private Component message;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    /**
     * Checks active itself, whereas Minecraft's Button.onPress runs the callback unconditionally
     * and leaves the active check to mouse and key handling.
     */
    public void onPress() {
        if (active) {
            onPress.onPress(this);
        }
    }

    /**
     * Paints two flat rectangles and centred text, where Minecraft draws the button sprite and
     * scrolls text that does not fit.
     */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.fill(x, y, x + width, y + height, active ? 0xFF6F6F6F : 0xFF2F2F2F);
        guiGraphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, active ? 0xFF9F9F9F : 0xFF4F4F4F);
        var font = Minecraft.getInstance().font;
        String text = message.getString();
        guiGraphics.drawString(font, text, x + (width - font.width(text)) / 2, y + (height - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0, true);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() {
            return new Button(x, y, width, height, message, onPress);
        }
    }
}
