// Stand-in for moze_intel.projecte.utils.PlayerHelper (called members only).
package moze_intel.projecte.utils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiPredicate;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class PlayerHelper {
    /** Ticks between two heals, and between two feeds, of one player. */
    private static final long COOLDOWN_TICKS = 10L;
    private static final Map<UUID, Long> NEXT_HEAL = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> NEXT_FEED = new ConcurrentHashMap<>();

    private PlayerHelper() {
    }

    /** Whether any hotbar stack (or the offhand stack) matches. */
    public static boolean checkHotbarCurios(Player player, BiPredicate<Player, ItemStack> checker) {
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < Inventory.getSelectionSize(); slot++) {
            if (checker.test(player, inventory.getItem(slot))) {
                return true;
            }
        }
        return checker.test(player, player.getOffhandItem());
    }

    /** True (and restarts the cooldown) when the player's heal cooldown has run out. */
    public static boolean checkHealCooldown(Player player) {
        return checkCooldown(NEXT_HEAL, player);
    }

    /** True (and restarts the cooldown) when the player's feed cooldown has run out. */
    public static boolean checkFeedCooldown(Player player) {
        return checkCooldown(NEXT_FEED, player);
    }

    private static boolean checkCooldown(Map<UUID, Long> next, Player player) {
        long now = player.level().getGameTime();
        Long due = next.get(player.getUUID());
        if (due != null && now < due) {
            return false;
        }
        next.put(player.getUUID(), now + COOLDOWN_TICKS);
        return true;
    }
}
