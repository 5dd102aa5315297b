/*
 * Intercepts both fire-protection checks in ProjectE's tick handling, the direct call and the one
 * inside a lambda, and routes them through one shared gate. For a server player, the volcanite
 * amulet, arcana ring and ignition ring lose fire protection when their own service says so. Every
 * other case defers to the item's original check.
 */
package com.valvoza.projectebalance.mixin.projecte;

import com.valvoza.projectebalance.ProjectEBalanceCore;
import com.valvoza.projectebalance.arcanaring.ProjectEArcanaRingService;
import com.valvoza.projectebalance.ignitionring.ProjectEIgnitionRingService;
import com.valvoza.projectebalance.volcaniteamulet.ProjectEVolcaniteAmuletService;

import moze_intel.projecte.events.TickEvents;
import moze_intel.projecte.gameObjs.items.IFireProtector;
import moze_intel.projecte.gameObjs.registries.PEItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = TickEvents.class, remap = false)
public abstract class VolcaniteAmuletMixin {
    static {
        // This runs with TickEvents' static initialization, so the message confirms that the mixin
        // was applied.
        ProjectEBalanceCore.LOGGER.info("VolcaniteAmuletMixin loaded");
    }

    @Redirect(
            method = "shouldPlayerResistFire",
            at = @At(
                    value = "INVOKE",
                    target = "Lmoze_intel/projecte/gameObjs/items/IFireProtector;canProtectAgainstFire(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/entity/player/Player;)Z"
            ),
            remap = false
    )
    private static boolean projectebalancecore$denyArmorFireProtectionWhenUpkeepUnpaid(IFireProtector protector, ItemStack stack, Player player) {
        return projectebalancecore$canProtectAgainstFire(protector, stack, player);
    }

    /**
     * Covers the same call inside the lambda of shouldPlayerResistFire. Both redirects share one
     * gate, so their rules stay identical.
     */
    @Redirect(
            method = "lambda$shouldPlayerResistFire$0",
            at = @At(
                    value = "INVOKE",
                    target = "Lmoze_intel/projecte/gameObjs/items/IFireProtector;canProtectAgainstFire(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/entity/player/Player;)Z"
            ),
            remap = false
    )
    private static boolean projectebalancecore$denyCarriedFireProtectionWhenUpkeepUnpaid(IFireProtector protector, ItemStack stack, Player player) {
        return projectebalancecore$canProtectAgainstFire(protector, stack, player);
    }

    private static boolean projectebalancecore$canProtectAgainstFire(IFireProtector protector, ItemStack stack, Player player) {
        // Denial is decided only for server players; any other player gets the item's own answer.
        if (player instanceof ServerPlayer serverPlayer) {
            // Each check first needs the stack to be that item, so a service is asked only about
            // its own item. A true from that service removes the protection.
            if (stack.is(PEItems.VOLCANITE_AMULET) && ProjectEVolcaniteAmuletService.shouldDenyProjectEVolcaniteFireProtection(stack, serverPlayer)) {
                return false;
            }
            if (stack.is(PEItems.ARCANA_RING) && ProjectEArcanaRingService.shouldDenyProjectEArcanaFireProtection(stack, serverPlayer)) {
                return false;
            }
            if (stack.is(PEItems.IGNITION_RING) && ProjectEIgnitionRingService.shouldDenyProjectEIgnitionFireProtection(stack, serverPlayer)) {
                return false;
            }
            // Items that are not denied, including other fire protectors, keep their original
            // behaviour.
            return protector.canProtectAgainstFire(stack, player);
        }
        return protector.canProtectAgainstFire(stack, player);
    }
}
