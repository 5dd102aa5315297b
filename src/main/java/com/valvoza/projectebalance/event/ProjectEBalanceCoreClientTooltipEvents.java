/*
 * Adds a "Purchase EMC" line to an item's tooltip, but only while the transmutation screen is open
 * and the mouse is over a filled output slot whose stack matches the tooltip's stack. The hovered
 * slot is read through an accessor mixin on the container screen. The price combines the item's
 * base EMC with the client's cached purchase count through ProjectETransmutationCostService.
 */
package com.valvoza.projectebalance.event;

import com.mojang.datafixers.util.Either;
import com.valvoza.projectebalance.mixin.minecraft.AbstractContainerScreenAccessor;
import com.valvoza.projectebalance.transmutation.ProjectETransmutationClientPurchaseCounts;
import com.valvoza.projectebalance.transmutation.ProjectETransmutationCostService;

import java.math.BigInteger;
import java.util.Locale;

import moze_intel.projecte.api.proxy.IEMCProxy;
import moze_intel.projecte.gameObjs.container.slots.transmutation.SlotOutput;
import moze_intel.projecte.gameObjs.gui.GUITransmutation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;

/**
 * 錬金GUIのアイテムにマウスを乗せたときだけ購入EMCを追加表示する処理。
 */
@EventBusSubscriber(modid = "projecterebalanced", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class ProjectEBalanceCoreClientTooltipEvents {
    private ProjectEBalanceCoreClientTooltipEvents() {
    }

    /**
     * 出力スロットのツールチップ生成前に「Purchase EMC」行を追加する。
     */
    @SubscribeEvent
    public static void onRenderTooltip(RenderTooltipEvent.GatherComponents event) {
        Minecraft minecraft = Minecraft.getInstance();
        Screen screen = minecraft.screen;

        if (!(screen instanceof GUITransmutation)) {
            return;
        }

        // The accessor exposes the screen's hovered slot, which is not otherwise reachable from
        // this event.
        Slot hoveredSlot = ((AbstractContainerScreenAccessor) screen).projectebalancecore$getHoveredSlot();
        if (!(hoveredSlot instanceof SlotOutput)) {
            return;
        }

        if (!hoveredSlot.hasItem()) {
            return;
        }

        ItemStack hoveredStack = hoveredSlot.getItem();

        // GatherComponents から渡される stack と一致するものだけ対象にする。
        if (!ItemStack.isSameItemSameComponents(hoveredStack, event.getItemStack())) {
            return;
        }

        long baseEmc = IEMCProxy.INSTANCE.getValue(hoveredStack);
        // Items with no EMC or zero EMC get no purchase line.
        if (baseEmc <= 0L) {
            return;
        }

        ResourceLocation itemId = ProjectETransmutationCostService.getItemId(hoveredStack);
        // The count comes from the client cache that the server fills on login, and
        // calculateTotalCost receives the base EMC, that count and 1.
        long purchaseCount = ProjectETransmutationClientPurchaseCounts.getPurchaseCount(itemId);
        BigInteger purchaseCost = ProjectETransmutationCostService.calculateTotalCost(baseEmc, purchaseCount, 1);

        // With Locale.ROOT, %,d formats the BigInteger with comma grouping, for example 1234567 as
        // "1,234,567".
        event.getTooltipElements().add(Either.left(Component.literal(
                "Purchase EMC: " + String.format(Locale.ROOT, "%,d", purchaseCost))));
    }
}
