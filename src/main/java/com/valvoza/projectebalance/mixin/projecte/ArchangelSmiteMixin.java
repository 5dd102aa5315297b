package com.valvoza.projectebalance.mixin.projecte;

import com.valvoza.projectebalance.ProjectEBalanceCore;
import com.valvoza.projectebalance.config.ProjectEBalanceConfig;

import moze_intel.projecte.gameObjs.items.rings.ArchangelSmite;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A thread-local flag tells fireArrow whether it is running inside fireVolley, so a volley is
 * charged one volley cooldown instead of one cooldown per arrow.
 */
@Mixin(value = ArchangelSmite.class, remap = false)
public abstract class ArchangelSmiteMixin {

    static {
        ProjectEBalanceCore.LOGGER.info("ArchangelSmiteMixin loaded");
    }

    /**
     * The flag is per thread so concurrent server threads cannot see each other's volley state.
     */
    private static final ThreadLocal<Boolean> PROJECTEBALANCECORE_VOLLEY_CONTEXT =
            ThreadLocal.withInitial(() -> false);

    /**
     * Applies the volley cooldown once at the start of fireVolley.
     *
     * While the ring is on cooldown, the whole volley is blocked here before it expands into arrows.
     */
    @Inject(
            method = "fireVolley",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void projectebalancecore$beginVolleyCooldown(
            ItemStack stack,
            Player player,
            CallbackInfo ci
    ) {
        // Cooldowns are only applied on the server side.
        if (player.level().isClientSide) {
            return;
        }

        Item item = stack.getItem();

        // The check and the add use the same item, so the single-arrow and volley paths share one
        // cooldown.
        if (player.getCooldowns().isOnCooldown(item)) {
            ci.cancel();
            return;
        }

        player.getCooldowns().addCooldown(
                item,
                ProjectEBalanceConfig.getArchangelVolleyCooldownTicks()
        );

        // Set only after the cooldown is added; a cancelled volley never sets it, so the RETURN
        // hook has nothing to clear.
        PROJECTEBALANCECORE_VOLLEY_CONTEXT.set(true);
    }

    /**
     * Clear the volley marker after the whole volley has fired.
     *
     * This prevents the volley marker from leaking into later single-arrow actions on the same thread.
     */
    @Inject(
            method = "fireVolley",
            at = @At("RETURN"),
            remap = false
    )
    private static void projectebalancecore$endVolleyCooldownContext(
            ItemStack stack,
            Player player,
            CallbackInfo ci
    ) {
        // Reset at RETURN; an exception thrown inside fireVolley would leave the flag set on this
        // thread.
        if (!player.level().isClientSide) {
            PROJECTEBALANCECORE_VOLLEY_CONTEXT.set(false);
        }
    }

    /**
     * Single-arrow path: applies the single-arrow cooldown unless the arrow belongs to a volley.
     */
    @Inject(
            method = "fireArrow",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void projectebalancecore$applySingleArrowCooldown(
            ItemStack ring,
            Level level,
            LivingEntity shooter,
            float inaccuracy,
            CallbackInfo ci
    ) {
        if (level.isClientSide) {
            return;
        }

        /*
         * If we are inside fireVolley, its HEAD already applied the volley cooldown.
         * Do not apply the single-arrow cooldown again for each projectile.
         */
        if (PROJECTEBALANCECORE_VOLLEY_CONTEXT.get()) {
            return;
        }

        // Non-player shooters have no cooldown tracker, so they fire without one.
        if (!(shooter instanceof Player player)) {
            return;
        }

        Item item = ring.getItem();

        if (player.getCooldowns().isOnCooldown(item)) {
            ci.cancel();
            return;
        }

        player.getCooldowns().addCooldown(
                item,
                ProjectEBalanceConfig.getArchangelSingleArrowCooldownTicks()
        );
    }

    /**
     * Multiply the existing arrow EMC cost at the consumeFuel call inside ArchangelSmite.fireArrow,
     * saturating at Long.MAX_VALUE.
     */
    @ModifyArg(
            method = "fireArrow",
            at = @At(
                    value = "INVOKE",
                    target = "Lmoze_intel/projecte/gameObjs/items/rings/ArchangelSmite;consumeFuel(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/item/ItemStack;JZ)Z"
            ),
            index = 2,
            remap = false
    )
    private static long projectebalancecore$increaseArrowEmcCost(long originalCost) {
        // Example: an original cost of 64 with a multiplier of 3 gives 192. A multiplier of 1 or
        // less, or a cost of 0 or less, leaves the cost unchanged.
        long multiplier = ProjectEBalanceConfig.getArchangelArrowEmcCostMultiplier();

        if (originalCost <= 0L || multiplier <= 1L) {
            return originalCost;
        }

        // Checking against the quotient stops the product from overflowing to a negative cost.
        if (originalCost > Long.MAX_VALUE / multiplier) {
            return Long.MAX_VALUE;
        }

        return originalCost * multiplier;
    }
}
