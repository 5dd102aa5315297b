/*
 * Cancels lightning damage to server-side players when the volcanite amulet service allows
 * protection from an amulet in their hotbar. Other entities, client-side players and every other
 * damage type pass through unchanged.
 */
package com.valvoza.projectebalance.volcaniteamulet;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

@EventBusSubscriber(modid = "projecterebalanced", bus = EventBusSubscriber.Bus.GAME)
public final class ProjectEVolcaniteAmuletForgeEvents {
    private ProjectEVolcaniteAmuletForgeEvents() {}

    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!event.getSource().is(DamageTypes.LIGHTNING_BOLT)) {
            return;
        }

        if (ProjectEVolcaniteAmuletService.canProtectAgainstLightning(player)) {
            // Cancelling the incoming-damage event stops the lightning hit from being applied.
            event.setCanceled(true);
        }
    }
}
