// Stand-in for moze_intel.projecte.handlers.InternalAbilities (the members the mod's mixins target).
package moze_intel.projecte.handlers;

import moze_intel.projecte.gameObjs.registries.PEItems;
import moze_intel.projecte.utils.PlayerHelper;

import net.minecraft.world.entity.player.Player;

public final class InternalAbilities {
    private InternalAbilities() {
    }

    /** Stock effect: true when the player carries an Evertide Amulet on the hotbar (or offhand). */
    public static boolean canWalkOnWater(Player player) {
        return PlayerHelper.checkHotbarCurios(player, (p, stack) -> !stack.isEmpty() && stack.getItem() == PEItems.EVERTIDE_AMULET.get());
    }

    /** Stock effect: true when the player carries a Volcanite Amulet on the hotbar (or offhand). */
    public static boolean canWalkOnLava(Player player) {
        return PlayerHelper.checkHotbarCurios(player, (p, stack) -> !stack.isEmpty() && stack.getItem() == PEItems.VOLCANITE_AMULET.get());
    }
}
