/*
 * Applies passive EMC upkeep to the volcanite amulet and uses the upkeep outcome to gate its lava
 * walking, fire protection and lightning protection. On each server tick the shared upkeep service
 * runs with UPKEEP_SPEC, and the resulting lava-support flag is sent to the client only when it
 * changes. That flag is tracked per player in a shared map that onPlayerLoggedOut clears.
 * Server-side checks ask the upkeep service whether to cancel the effect for the first amulet in
 * the hotbar, while client-side lava walking relies on the paid state last received over the
 * network.
 */
package com.valvoza.projectebalance.volcaniteamulet;

import com.valvoza.projectebalance.client.ProjectEClientUpkeepStates;
import com.valvoza.projectebalance.config.ProjectEBalanceConfig;
import com.valvoza.projectebalance.network.ProjectEBalanceCoreNetwork;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepResult;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepService;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepSpec;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import moze_intel.projecte.gameObjs.registries.PEItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ProjectEVolcaniteAmuletService {
    /**
     * Holds the last flag sent to each player; a missing entry forces a send on that player's next
     * tick.
     */
    private static final Map<UUID, Boolean> LAST_SENT_LAVA_SUPPORT_STATES = new HashMap<>();
    /**
     * The key names both the synced client state and the upkeep entry; cost and interval are read
     * from config through suppliers, and isVolcaniteAmulet decides which stacks match.
     */
    private static final ProjectEPassiveUpkeepSpec UPKEEP_SPEC = new ProjectEPassiveUpkeepSpec(
        "volcanite_amulet",
        "Volcanite Amulet",
        ProjectEBalanceConfig::getVolcaniteAmuletPassiveEmcCost,
        ProjectEBalanceConfig::getVolcaniteAmuletPassiveChargeIntervalTicks,
        ProjectEVolcaniteAmuletService::isVolcaniteAmulet,
        false,
        false
    );

    private ProjectEVolcaniteAmuletService() {
    }

    public static void onServerPlayerTick(ServerPlayer player) {
        ProjectEPassiveUpkeepResult result = ProjectEPassiveUpkeepService.onServerPlayerTick(player, UPKEEP_SPEC);
        // The upkeep runs first so the synced flag reflects this tick's payment result.
        syncClientLavaSupportState(player, canProvideClientLavaSupport(result));
    }

    public static void onPlayerLoggedOut(Player player) {
        LAST_SENT_LAVA_SUPPORT_STATES.remove(player.getUUID());
    }

    public static boolean canProvideProjectELavaWalking(Player player) {
        ItemStack stack = findVolcaniteAmuletInHotbar(player);
        if (stack.isEmpty()) {
            return false;
        }
        // A client-side player cannot run the upkeep, so creative, spectator or the paid state
        // synced from the server decides.
        if (!(player instanceof ServerPlayer)) {
            return player.isCreative()
                || player.isSpectator()
                || ProjectEClientUpkeepStates.isPaid(UPKEEP_SPEC.key());
        }
        return !shouldCancelProjectEVolcaniteEffect(stack, player);
    }

    /**
     * The result is inverted: true means the fire protection should be withheld.
     */
    public static boolean shouldDenyProjectEVolcaniteFireProtection(ItemStack stack, ServerPlayer player) {
        return shouldCancelProjectEVolcaniteEffect(stack, player);
    }

    public static boolean canProtectAgainstLightning(ServerPlayer player) {
        ItemStack stack = findVolcaniteAmuletInHotbar(player);
        if (stack.isEmpty()) {
            return false;
        }

        return !shouldCancelProjectEVolcaniteEffect(stack, player);
    }

    private static boolean shouldCancelProjectEVolcaniteEffect(ItemStack stack, Player player) {
        return ProjectEPassiveUpkeepService.shouldCancelProjectEItemEffect(stack, player, UPKEEP_SPEC);
    }

    private static boolean canProvideClientLavaSupport(ProjectEPassiveUpkeepResult result) {
        // PAID and IGNORED both grant lava support; any other result withdraws it.
        return result == ProjectEPassiveUpkeepResult.PAID
            || result == ProjectEPassiveUpkeepResult.IGNORED;
    }

    private static void syncClientLavaSupportState(ServerPlayer player, boolean canProvideLavaSupport) {
        Boolean previous = LAST_SENT_LAVA_SUPPORT_STATES.put(player.getUUID(), canProvideLavaSupport);
        // previous is null on the first tick or after logout, so the state is always sent once and
        // afterwards only on a change.
        if (previous == null || previous != canProvideLavaSupport) {
            ProjectEBalanceCoreNetwork.sendUpkeepPaymentState(player, UPKEEP_SPEC.key(), canProvideLavaSupport);
        }
    }

    private static ItemStack findVolcaniteAmuletInHotbar(Player player) {
        Inventory inventory = player.getInventory();
        // Only hotbar slots are searched, and the first match wins, so a second amulet further
        // along is never examined.
        for (int slot = 0; slot < Inventory.getSelectionSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (UPKEEP_SPEC.matches(stack)) {
                return stack;
            }
        }
        // EMPTY means no amulet was found; callers check isEmpty before asking the upkeep service.
        return ItemStack.EMPTY;
    }

    private static boolean isVolcaniteAmulet(ItemStack stack) {
        return stack.getItem() == PEItems.VOLCANITE_AMULET.get();
    }
}
