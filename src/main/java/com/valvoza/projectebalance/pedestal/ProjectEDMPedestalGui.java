/*
 * Renders the client screen for a pedestal container. Panels and slot frames are painted as flat
 * rectangles, the labels and status lines are read from ProjectEDMPedestalContainer, and a
 * horizontal bar shows the container's internal fill ratio. One start/stop button is created at
 * init and refreshed on each update from the container's isActive, isStarting and canStart flags.
 * Its click is forwarded to the server instead of changing any state locally.
 */
package com.valvoza.projectebalance.pedestal;

import java.io.IOException;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public final class ProjectEDMPedestalGui extends GuiContainer {

    private static final int BACKGROUND = -3226712;
    private static final int PANEL = -1712696;
    private static final int PANEL_DARK = -8752804;
    private static final int SLOT = -725284;
    private static final int TEXT = -13620702;
    private static final int MUTED_TEXT = -10595002;
    private static final int BAR_BORDER = -11910346;
    private static final int BAR_BACKGROUND = -14607080;
    private static final int BAR_FILL = -12016278;

    private final ProjectEDMPedestalContainer pedestalContainer;
    private GuiButton startStopButton;

    public ProjectEDMPedestalGui(ProjectEDMPedestalContainer pedestalContainer) {
        super(pedestalContainer);
        this.pedestalContainer = pedestalContainer;
        // 176 and 214 become the right and bottom extents of the outer frame drawn in
        // func_146976_a, so every slot and text offset below assumes this size.
        this.field_146999_f = 176;
        this.field_147000_g = 214;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // The button is placed relative to the frame origin and spans 112..168 horizontally, which
        // ends 8 pixels short of the 176-wide right edge.
        this.startStopButton = new GuiButton(0, this.field_147003_i + 112, this.field_147009_r + 22, 56, 20, this.getStartStopLabel());
        this.field_146292_n.add(this.startStopButton);
        // It is applied at once so the button gets the right label and enabled state before the
        // first update.
        this.updateStartStopButton();
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        // Repeating the refresh here keeps the label and enabled state in step with container
        // values that change while the screen is open.
        this.updateStartStopButton();
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // This is called before the base drawing so it lies underneath, while the call after the
        // base draw is layered on top.
        this.func_146276_q_();
        super.func_73863_a(mouseX, mouseY, partialTicks);
        this.func_191948_b(mouseX, mouseY);
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        if (button.field_146127_k == 0) {
            // The start/stop toggle is sent to the server as a container button click
            this.field_146297_k.field_71442_b.func_78756_a(this.field_147002_h.field_75152_c, 0);
            return;
        }
        super.func_146284_a(button);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        int left = this.field_147003_i;
        int top = this.field_147009_r;

        // A background inset by 2 pixels over the dark rectangle leaves a 2-pixel dark edge. The
        // upper panel spans y 16..100 and the lower one 102..208.
        this.func_73734_a(left, top, left + this.field_146999_f, top + this.field_147000_g, PANEL_DARK);
        this.func_73734_a(left + 2, top + 2, left + this.field_146999_f - 2, top + this.field_147000_g - 2, BACKGROUND);
        this.func_73734_a(left + 6, top + 16, left + this.field_146999_f - 6, top + 100, PANEL);
        this.func_73734_a(left + 6, top + 102, left + this.field_146999_f - 6, top + this.field_147000_g - 6, PANEL);

        this.drawSlot(left + 26, top + 22);

        // Slots sit on an 18-pixel pitch and each drawSlot covers 18 pixels including its border,
        // so nine slots starting at x=8 fill 7..169 with their borders touching.
        for (int i = 0; i < 9; i++) {
            this.drawSlot(left + 8 + i * 18, top + 56);
        }

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.drawSlot(left + 8 + column * 18, top + 106 + row * 18);
            }
        }

        // The third grid row ends at 158 and the next 18-pixel step would be 160, so this row at
        // 164 sits 4 pixels lower, separated from the grid.
        for (int column = 0; column < 9; column++) {
            this.drawSlot(left + 8 + column * 18, top + 164);
        }

        // The bar is 160 pixels wide starting at x=8, the same width as a nine-slot row. It sits
        // between the internal EMC text at y 82 and the end of the upper panel at 100.
        this.drawInternalEmcBar(left + 8, top + 91, 160, 7);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        // Coordinates here are offsets from the frame origin, unlike the absolute positions used
        // in func_146976_a. "Item" at x=50 sits just right of the item slot at 26..42.
        this.field_146289_q.func_78276_b("Dark Matter Pedestal", 8, 6, TEXT);
        this.field_146289_q.func_78276_b("Item", 50, 27, MUTED_TEXT);
        this.field_146289_q.func_78276_b("EMC holders", 8, 46, MUTED_TEXT);
        this.field_146289_q.func_78276_b(this.pedestalContainer.getStatusText(), 8, 72, TEXT);
        this.field_146289_q.func_78276_b(this.pedestalContainer.getInternalEmcText(), 8, 82, TEXT);
        this.field_146289_q.func_78276_b(this.pedestalContainer.getStartupText(), 8, 188, MUTED_TEXT);
        this.field_146289_q.func_78276_b(this.pedestalContainer.getOperatingText(), 8, 198, MUTED_TEXT);
    }

    /**
     * The dark rectangle is one pixel larger on each side than the 16-pixel fill, which gives an
     * 18-pixel square with a 1-pixel border.
     */
    private void drawSlot(int left, int top) {
        this.func_73734_a(left - 1, top - 1, left + 17, top + 17, PANEL_DARK);
        this.func_73734_a(left, top, left + 16, top + 16, SLOT);
    }

    private void drawInternalEmcBar(int left, int top, int width, int height) {
        // The fill width is rounded to the nearest pixel. A ratio of 0.5 gives 80 of 160 pixels,
        // and any ratio below 1/320 rounds to 0.
        int fillWidth = (int) Math.round(width * this.pedestalContainer.getInternalEmcFillRatio());
        this.func_73734_a(left - 1, top - 1, left + width + 1, top + height + 1, BAR_BORDER);
        this.func_73734_a(left, top, left + width, top + height, BAR_BACKGROUND);
        // With a width of zero or less only the background shows.
        if (fillWidth > 0) {
            this.func_73734_a(left, top, left + fillWidth, top + height, BAR_FILL);
        }
    }

    private void updateStartStopButton() {
        // The button is created only in func_73866_w_, so a call before that has nothing to
        // refresh.
        if (this.startStopButton == null) {
            return;
        }

        this.startStopButton.field_146126_j = this.getStartStopLabel();
        // The button stays enabled while the pedestal is active or starting so it can stop it, or
        // while idle if canStart allows a start; otherwise it is greyed out.
        this.startStopButton.field_146124_l = this.pedestalContainer.isActive()
                || this.pedestalContainer.isStarting()
                || this.pedestalContainer.canStart();
    }

    private String getStartStopLabel() {
        // The label follows the same flags as the enabled rule: either running state shows "Stop",
        // otherwise "Start".
        return this.pedestalContainer.isActive() || this.pedestalContainer.isStarting() ? "Stop" : "Start";
    }
}
