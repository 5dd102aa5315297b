/*
 * Draws the DM Pedestal container screen entirely from solid-colour fills, with a framed upper
 * panel for the pedestal slots, status text and an EMC bar, and a lower panel for the player
 * inventory. All displayed values come from getters on the menu. A single Start/Stop button is
 * built in init and refreshed on every container tick from the same menu state. Clicking it does
 * not change anything locally; it sends an activation request to the server carrying the opposite
 * of the current active-or-starting state.
 */
package com.valvoza.projectebalance.pedestal;

import com.valvoza.projectebalance.network.ProjectEBalanceCoreNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.NotNull;

/**
 * Client-side DM Pedestal interface.
 */
public class ProjectEDMPedestalScreen extends AbstractContainerScreen<ProjectEDMPedestalMenu> {
	private static final int FRAME_COLOR = 0xFF3A2D21;
	private static final int BACKGROUND_COLOR = 0xFFF0E4C8;
	private static final int PANEL_COLOR = 0xFFE2D1A8;
	private static final int PANEL_SHADOW_COLOR = 0xFF9C7B4E;
	private static final int SLOT_BORDER_COLOR = 0xFF7A6040;
	private static final int SLOT_BACKGROUND_COLOR = 0xFFF7EBD0;
	private static final int TEXT_COLOR = 0xFF2A2119;
	private static final int MUTED_TEXT_COLOR = 0xFF5F4A32;
	private static final int BAR_BORDER_COLOR = 0xFF5A4728;
	private static final int BAR_BACKGROUND_COLOR = 0xFF2A2119;
	private static final int BAR_FILL_COLOR = 0xFF3FA66C;
	private static final int BAR_HIGHLIGHT_COLOR = 0x80FFFFFF;
	private static final int EMC_BAR_X = 8;
	private static final int EMC_BAR_Y = 104;
	private static final int EMC_BAR_WIDTH = 154;
	private static final int EMC_BAR_HEIGHT = 10;

	private Button toggleButton;

	public ProjectEDMPedestalScreen(ProjectEDMPedestalMenu menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
		// The size is set in the constructor because super.init centres the screen from imageWidth
		// and imageHeight when it computes leftPos and topPos.
		this.imageWidth = 230;
		this.imageHeight = 234;
		this.titleLabelX = 8;
		this.titleLabelY = 6;
		this.inventoryLabelX = 8;
		this.inventoryLabelY = 138;
	}

	@Override
	protected void init() {
		super.init();
		// This must come after super.init, since the bounds are offset from leftPos and topPos,
		// which that call computes.
		this.toggleButton = Button.builder(getToggleMessage(), button -> sendToggleRequest())
			.bounds(this.leftPos + 166, this.topPos + 20, 54, 20)
			.build();
		addRenderableWidget(this.toggleButton);
		// Applies the active flag right away so the first frame does not show a stale enabled
		// state before the first container tick.
		updateToggleButton();
	}

	@Override
	protected void containerTick() {
		super.containerTick();
		// Re-reading the menu each tick keeps the label and enabled state in step with values
		// synced from the server.
		updateToggleButton();
	}

	@Override
	public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		// The dimmed background is drawn first and tooltips last, so tooltips appear above slots,
		// labels and the button.
		renderBackground(guiGraphics, mouseX, mouseY, partialTick);
		super.render(guiGraphics, mouseX, mouseY, partialTick);
		renderTooltip(guiGraphics, mouseX, mouseY);
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void renderBg(@NotNull GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
		drawBackground(guiGraphics);
		drawInternalEmcBar(guiGraphics);
		// Slot x and y are relative to the panel origin, and drawSlotBackground adds leftPos and
		// topPos. Drawing here in renderBg places the slot backgrounds under the item icons.
		for (Slot slot : this.menu.slots) {
			drawSlotBackground(guiGraphics, slot.x, slot.y);
		}
	}

	@Override
	protected void renderLabels(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY) {
		// Coordinates here are panel-relative because AbstractContainerScreen translates to
		// leftPos and topPos before calling renderLabels, whereas the fill helpers add the offset
		// themselves.
		guiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, TEXT_COLOR, false);
		guiGraphics.drawString(this.font, Component.literal("Pedestal item"), 48, 26, MUTED_TEXT_COLOR, false);
		guiGraphics.drawString(this.font, Component.literal("Internal inventory"), 8, 51, MUTED_TEXT_COLOR, false);
		guiGraphics.drawString(this.font, Component.literal("Status: " + this.menu.getStatusText()), 8, 83, TEXT_COLOR, false);
		guiGraphics.drawString(this.font, Component.literal(this.menu.getInternalEmcText()), 8, 94, TEXT_COLOR, false);
		// x = 166 puts the percentage just right of the bar, which spans x 8 to 162 (8 + 154).
		guiGraphics.drawString(this.font, Component.literal(this.menu.getInternalEmcPercentText()), 166, 103, TEXT_COLOR, false);
		guiGraphics.drawString(this.font, Component.literal(this.menu.getAbsorbText()), 8, 116, MUTED_TEXT_COLOR, false);
		guiGraphics.drawString(this.font, Component.literal(this.menu.getUpkeepText()), 8, 126, MUTED_TEXT_COLOR, false);
		guiGraphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, TEXT_COLOR, false);
	}

	private void drawBackground(GuiGraphics guiGraphics) {
		// The frame fills the whole image, and the background is inset by 2 pixels on every side,
		// leaving a 2-pixel border.
		guiGraphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, FRAME_COLOR);
		guiGraphics.fill(this.leftPos + 2, this.topPos + 2, this.leftPos + this.imageWidth - 2, this.topPos + this.imageHeight - 2, BACKGROUND_COLOR);
		// The upper panel covers y 16 to 136 and the lower one y 148 to 230, leaving a 4-pixel
		// margin inside the 234-pixel height.
		drawPanel(guiGraphics, 4, 16, this.imageWidth - 8, 120);
		drawPanel(guiGraphics, 4, 148, this.imageWidth - 8, 82);
	}

	private void drawPanel(GuiGraphics guiGraphics, int x, int y, int width, int height) {
		int left = this.leftPos + x;
		int top = this.topPos + y;
		guiGraphics.fill(left, top, left + width, top + height, PANEL_SHADOW_COLOR);
		guiGraphics.fill(left + 1, top + 1, left + width - 1, top + height - 1, PANEL_COLOR);
	}

	private void drawInternalEmcBar(GuiGraphics guiGraphics) {
		int left = this.leftPos + EMC_BAR_X;
		int top = this.topPos + EMC_BAR_Y;
		// The width is the bar width scaled by the menu's fill ratio and rounded; for example, a
		// ratio of 0.5 gives round(154 × 0.5) = 77 pixels.
		int fillWidth = (int) Math.round(EMC_BAR_WIDTH * this.menu.getInternalEmcFillRatio());

		// The border extends one pixel beyond the bar on every side.
		guiGraphics.fill(left - 1, top - 1, left + EMC_BAR_WIDTH + 1, top + EMC_BAR_HEIGHT + 1, BAR_BORDER_COLOR);
		guiGraphics.fill(left, top, left + EMC_BAR_WIDTH, top + EMC_BAR_HEIGHT, BAR_BACKGROUND_COLOR);
		// An empty bar skips both the fill and the highlight rows.
		if (fillWidth > 0) {
			guiGraphics.fill(left, top, left + fillWidth, top + EMC_BAR_HEIGHT, BAR_FILL_COLOR);
			// A one-pixel, half-transparent white row along the top of the filled part.
			guiGraphics.fill(left, top, left + fillWidth, top + 1, BAR_HIGHLIGHT_COLOR);
		}
	}

	private void drawSlotBackground(GuiGraphics guiGraphics, int x, int y) {
		int left = this.leftPos + x;
		int top = this.topPos + y;
		// An 18×18 border surrounds the 16×16 item area.
		guiGraphics.fill(left - 1, top - 1, left + 17, top + 17, SLOT_BORDER_COLOR);
		guiGraphics.fill(left, top, left + 16, top + 16, SLOT_BACKGROUND_COLOR);
	}

	private void sendToggleRequest() {
		// This uses the same test as getToggleMessage, so a button reading "Stop" always sends a
		// stop request and one reading "Start" sends a start request.
		boolean requestStart = !this.menu.isActiveOrStarting();
		ProjectEBalanceCoreNetwork.sendDMPedestalActivationRequest(this.menu.getBlockPos(), requestStart);
	}

	private void updateToggleButton() {
		// Guards against calls made before init has created the button.
		if (this.toggleButton == null) {
			return;
		}

		this.toggleButton.setMessage(getToggleMessage());
		// The button is disabled when the menu reports that neither a start nor a stop can be
		// requested.
		this.toggleButton.active = this.menu.canRequestStart() || this.menu.canRequestStop();
	}

	private Component getToggleMessage() {
		return Component.literal(this.menu.isActiveOrStarting() ? "Stop" : "Start");
	}
}
