/*
 * Mixin accessor that lets other code read a container screen's hoveredSlot field through the
 * generated getter below.
 */
package com.valvoza.projectebalance.mixin.minecraft;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessor {

    @Accessor("hoveredSlot")
    Slot projectebalancecore$getHoveredSlot();
}
