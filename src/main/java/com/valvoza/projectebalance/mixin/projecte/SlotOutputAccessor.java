/*
 * Exposes the transmutation inventory held by an output slot through a generated getter.
 */
package com.valvoza.projectebalance.mixin.projecte;

import moze_intel.projecte.gameObjs.container.inventory.TransmutationInventory;
import moze_intel.projecte.gameObjs.container.slots.transmutation.SlotOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = SlotOutput.class, remap = false)
public interface SlotOutputAccessor {

    @Accessor(value = "inv", remap = false)
    TransmutationInventory projectebalancecore$getInventory();
}
