/*
 * Replaces the hotbar and curios check inside the water-walking ability so that the evertide
 * amulet service alone decides it. The static block logs a line when the mixin class loads.
 */
package com.valvoza.projectebalance.mixin.projecte;

import com.valvoza.projectebalance.ProjectEBalanceCore;
import com.valvoza.projectebalance.evertideamulet.ProjectEEvertideAmuletService;

import java.util.function.BiPredicate;

import moze_intel.projecte.handlers.InternalAbilities;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = InternalAbilities.class, remap = false)
public abstract class EvertideAmuletAbilitiesMixin {

    static {
        ProjectEBalanceCore.LOGGER.info("EvertideAmuletAbilitiesMixin loaded");
    }

    /**
     * Redirects the checkHotbarCurios call in canWalkOnWater. The original predicate is ignored,
     * so only the player is passed to the service.
     */
    @Redirect(
            method = "canWalkOnWater",
            at = @At(
                    value = "INVOKE",
                    target = "Lmoze_intel/projecte/utils/PlayerHelper;checkHotbarCurios(Lnet/minecraft/world/entity/player/Player;Ljava/util/function/BiPredicate;)Z"
            ),
            remap = false
    )
    private static boolean projectebalancecore$gateEvertideWaterWalking(
            Player player,
            BiPredicate<Player, ItemStack> originalPredicate
    ) {
        return ProjectEEvertideAmuletService.canProvideProjectEWaterWalking(player);
    }
}
