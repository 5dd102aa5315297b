// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen (called members only).
package net.minecraft.client.gui.screens.inventory;

import com.mojang.datafixers.util.Either;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final Component playerInventoryTitle;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int titleLabelX;
    protected int titleLabelY;
    protected int inventoryLabelX;
    protected int inventoryLabelY;
    protected int leftPos;
    protected int topPos;
    protected Slot hoveredSlot;

    protected AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
        // The playerInventory argument is ignored here and the title is built directly; the game
        // takes this title from the inventory's display name.
        this.playerInventoryTitle = Component.translatable("container.inventory");
        this.titleLabelX = 8;
        this.titleLabelY = 6;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = this.imageHeight - 94;
    }

    public T getMenu() {
        return menu;
    }

    @Override
    protected void init() {
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;
    }

    @Override
    public void tick() {
        containerTick();
    }

    protected void containerTick() {
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBg(guiGraphics, partialTick, mouseX, mouseY);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        hoveredSlot = null;
        for (Slot slot : menu.slots) {
            int x = leftPos + slot.x;
            int y = topPos + slot.y;
            if (!slot.getItem().isEmpty()) {
                // Only the count is drawn, as plain text, even for a single item, and no item icon
                // appears; the game draws the icon and shows a count only above one.
                guiGraphics.drawString(font, String.valueOf(slot.getItem().getCount()), x + 1, y + 4, 0xFF000000, false);
            }
            if (mouseX >= x - 1 && mouseX < x + 17 && mouseY >= y - 1 && mouseY < y + 17) {
                hoveredSlot = slot;
            }
        }
        guiGraphics.pose(leftPos, topPos);
        renderLabels(guiGraphics, mouseX, mouseY);
        guiGraphics.pose(-leftPos, -topPos);
    }

    protected abstract void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawString(font, title, titleLabelX, titleLabelY, 0xFF404040, false);
        guiGraphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF404040, false);
    }

    /** The hovered slot's tooltip: its name, then what GatherComponents listeners add, one line each. */
    protected void renderTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (hoveredSlot != null && hoveredSlot.hasItem()) {
            ItemStack stack = hoveredSlot.getItem();
            List<Either<FormattedText, TooltipComponent>> lines = new ArrayList<>();
            lines.add(Either.left(stack.getHoverName()));
            NeoForge.EVENT_BUS.post(new RenderTooltipEvent.GatherComponents(stack, lines));
            int y = mouseY - 12;
            // Only text lines are drawn, with no background box, and TooltipComponent entries are
            // skipped, unlike the game, which renders them.
            for (Either<FormattedText, TooltipComponent> line : lines) {
                if (line.left().isPresent()) {
                    guiGraphics.drawString(font, line.left().get().getString(), mouseX + 12, y, 0xFFFFFFFF, true);
                    y += font.lineHeight;
                }
            }
        }
    }
}
