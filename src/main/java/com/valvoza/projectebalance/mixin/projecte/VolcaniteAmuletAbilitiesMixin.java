/*
 * Replaces the hotbar-and-curios check inside ProjectE's lava-walking ability, so the volcanite
 * amulet service alone decides whether a player may walk on lava.
 */
package com.valvoza.projectebalance.mixin.projecte;

import com.valvoza.projectebalance.ProjectEBalanceCore;
import com.valvoza.projectebalance.volcaniteamulet.ProjectEVolcaniteAmuletService;

import java.util.function.BiPredicate;

import moze_intel.projecte.handlers.InternalAbilities;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = InternalAbilities.class, remap = false)
public abstract class VolcaniteAmuletAbilitiesMixin {
    static {
        // This runs with the target class's static initialization, so the message confirms that
        // the mixin was applied.
        ProjectEBalanceCore.LOGGER.info("VolcaniteAmuletAbilitiesMixin loaded");
    }

    @Redirect(
            method = "canWalkOnLava",
            at = @At(
                    value = "INVOKE",
                    target = "Lmoze_intel/projecte/utils/PlayerHelper;checkHotbarCurios(Lnet/minecraft/world/entity/player/Player;Ljava/util/function/BiPredicate;)Z"
            ),
            remap = false
    )
    private static boolean projectebalancecore$gateVolcaniteLavaWalking(Player player, BiPredicate<Player, ItemStack> originalPredicate) {
        // The original predicate is ignored, so lava walking depends on what the hotbar or curios
        // slots hold only if the service checks them itself.
        return ProjectEVolcaniteAmuletService.canProvideProjectELavaWalking(player);
    }
}
