/*
 * Adds a tooltip line showing the escalating purchase price to output slots of ProjectE's
 * transmutation screen. At the start of the hooked func_191948_b, it finds the slot under the
 * mouse with its own hit test. For an occupied SlotOutput whose cost is positive, it builds the
 * stack's tooltip, grays every line after the first and appends the EMC price. It draws this
 * through func_146283_a and cancels the hooked method. In every other case the hooked method runs
 * unchanged. The price is the cost service's total for one more purchase, given the purchase count
 * this client has recorded for the item.
 */
package com.valvoza.projectebalance.mixin.projecte;

import com.valvoza.projectebalance.transmutation.ProjectETransmutationClientPurchaseCounts;
import com.valvoza.projectebalance.transmutation.ProjectETransmutationCostService;

import java.math.BigInteger;
import java.util.List;

import moze_intel.projecte.gameObjs.container.slots.transmutation.SlotOutput;
import moze_intel.projecte.gameObjs.gui.GUITransmutation;
import moze_intel.projecte.utils.Constants;
import moze_intel.projecte.utils.EMCHelper;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextFormatting;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GUITransmutation.class, remap = false)
public abstract class GUITransmutationMixin extends GuiContainer
{
    private GUITransmutationMixin(Container container)
    {
        super(container);
    }

    /**
     * The hooked method is cancelled only after the custom tooltip has been drawn, so any
     * non-output slot, empty slot or zero cost falls through to ProjectE's own rendering.
     */
    @Inject(method = "func_191948_b", at = @At("HEAD"), cancellable = true, remap = false)
    private void projecterebalanced$renderPurchaseEmcTooltip(int mouseX, int mouseY, CallbackInfo ci)
    {
        Slot hoveredSlot = this.getSlotAtPosition(mouseX, mouseY);

        if (!(hoveredSlot instanceof SlotOutput) || !hoveredSlot.func_75216_d())
        {
            return;
        }

        ItemStack stack = hoveredSlot.func_75211_c();
        java.math.BigInteger purchaseCost = this.getPurchaseCost(stack);

        // Zero stands for items with no EMC, items with no id, and any non-positive result from
        // the cost service; all of these keep the default tooltip.
        if (purchaseCost.signum() <= 0)
        {
            return;
        }

        // Advanced or normal tooltip flags are chosen from field_82882_x on the game settings
        // object, matching the rest of the screen.
        List<String> tooltip = stack.func_82840_a(
                this.field_146297_k.field_71439_g,
                this.field_146297_k.field_71474_y.field_82882_x
                        ? (ITooltipFlag) ITooltipFlag.TooltipFlags.ADVANCED
                        : (ITooltipFlag) ITooltipFlag.TooltipFlags.NORMAL
        );

        if (!tooltip.isEmpty())
        {
            // Starts at 1 so the first line keeps its own formatting while all later lines are
            // prefixed with gray.
            for (int i = 1; i < tooltip.size(); i++)
            {
                tooltip.set(i, TextFormatting.GRAY + tooltip.get(i));
            }
        }

        tooltip.add(TextFormatting.YELLOW + "Purchase EMC: " + Constants.EMC_FORMATTER.format(purchaseCost));
        this.func_146283_a(tooltip, mouseX, mouseY);
        ci.cancel();
    }

    /**
     * Returns the first slot in list order whose 18-pixel box contains the mouse, or null. The box
     * runs from the slot position minus 1 up to but not including plus 17. Example: a slot at x 8
     * covers relative x 7 through 24.
     */
    private Slot getSlotAtPosition(int mouseX, int mouseY)
    {
        // Mouse coordinates are made relative to the screen's origin by subtracting field_147003_i
        // and field_147009_r, the same frame the slot positions use.
        int relativeX = mouseX - this.field_147003_i;
        int relativeY = mouseY - this.field_147009_r;

        for (Object slotObject : this.field_147002_h.field_75151_b)
        {
            Slot slot = (Slot) slotObject;

            if (relativeX >= slot.field_75223_e - 1 && relativeX < slot.field_75223_e + 17
                    && relativeY >= slot.field_75221_f - 1 && relativeY < slot.field_75221_f + 17)
            {
                return slot;
            }
        }

        return null;
    }

    /**
     * Returns zero when the base EMC is zero or negative or the item has no id. Otherwise the
     * service scales the base EMC by the recorded purchase count, for a quantity of one.
     */
    private java.math.BigInteger getPurchaseCost(ItemStack stack)
    {
        long baseEmc = EMCHelper.getEmcValue(stack);

        if (baseEmc <= 0L)
        {
            return java.math.BigInteger.ZERO;
        }

        ResourceLocation itemId = ProjectETransmutationCostService.getItemId(stack);

        if (itemId == null)
        {
            return java.math.BigInteger.ZERO;
        }

        long purchaseCount = ProjectETransmutationClientPurchaseCounts.getPurchaseCount(itemId);
        return ProjectETransmutationCostService.calculateTotalCost(baseEmc, purchaseCount, 1);
    }
}
