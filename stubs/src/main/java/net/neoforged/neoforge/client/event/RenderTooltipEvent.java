// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RenderTooltipEvent (called members only).
package net.neoforged.neoforge.client.event;

import java.util.List;

import com.mojang.datafixers.util.Either;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public abstract class RenderTooltipEvent extends Event {
    private final ItemStack itemStack;

    protected RenderTooltipEvent(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    /** The stack whose tooltip is shown. */
    public ItemStack getItemStack() {
        return itemStack;
    }

    /**
     * Posted on the game bus while a stack's tooltip lines are gathered; listeners may add lines (left: text) to the
     * list, which the screen then shows.
     */
    public static class GatherComponents extends RenderTooltipEvent {
        private final List<Either<FormattedText, TooltipComponent>> tooltipElements;

        /**
         * This stub is not cancellable, unlike NeoForge, where cancelling hides the tooltip.
         */
        public GatherComponents(ItemStack itemStack, List<Either<FormattedText, TooltipComponent>> tooltipElements) {
            super(itemStack);
            this.tooltipElements = tooltipElements;
        }

        /** The live, changeable list of lines. */
        public List<Either<FormattedText, TooltipComponent>> getTooltipElements() {
            return tooltipElements;
        }
    }
}
