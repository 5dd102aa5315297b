// Stand-in for moze_intel.projecte.events.TickEvents (the member the mod's mixin targets).
package moze_intel.projecte.events;

import moze_intel.projecte.gameObjs.items.IFireProtector;
import moze_intel.projecte.utils.PlayerHelper;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class TickEvents {
    private TickEvents() {
    }

    /**
     * Stock effect: true when a fire protector protects the player, worn (the offhand stack stands
     * for the worn slot) or carried on the hotbar. The carried check is this class's only lambda,
     * so javac names it lambda$shouldPlayerResistFire$0; keep it that way.
     */
    public static boolean shouldPlayerResistFire(Player player) {
        ItemStack worn = player.getOffhandItem();
        if (worn.getItem() instanceof IFireProtector protector && protector.canProtectAgainstFire(worn, player)) {
            return true;
        }
        return PlayerHelper.checkHotbarCurios(player, (p, stack) ->
                stack.getItem() instanceof IFireProtector protector && protector.canProtectAgainstFire(stack, p));
    }
}
