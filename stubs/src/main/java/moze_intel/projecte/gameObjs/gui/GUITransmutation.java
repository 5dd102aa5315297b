// Stand-in for moze_intel.projecte.gameObjs.gui.GUITransmutation: the transmutation table's screen.
package moze_intel.projecte.gameObjs.gui;

import moze_intel.projecte.gameObjs.container.TransmutationContainer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class GUITransmutation extends AbstractContainerScreen<TransmutationContainer> {
    public GUITransmutation(TransmutationContainer container, Inventory playerInventory, Component title) {
        super(container, playerInventory, title);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        renderTooltip(guiGraphics, mouseX, mouseY);
    }

    /**
     * Draws nothing, whereas ProjectE's screen draws the table's background texture here.
     */
    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
    }
}
