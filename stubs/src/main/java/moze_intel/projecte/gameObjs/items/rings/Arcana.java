// Stand-in for moze_intel.projecte.gameObjs.items.rings.Arcana (the members the mod and its mixin use).
package moze_intel.projecte.gameObjs.items.rings;

import moze_intel.projecte.gameObjs.items.IFireProtector;
import moze_intel.projecte.gameObjs.items.ItemPE;
import moze_intel.projecte.gameObjs.registries.PEDataComponentTypes;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/** Stock effects: a tick marks the stack, useOn and shootProjectile count a use, doExtraFunction moves to the next mode. */
public class Arcana extends ItemPE implements IFireProtector {
    public Arcana(Item.Properties properties) {
        super(properties);
    }

    /**
     * Only records the game time, whereas ProjectE's ring runs the passive effect of its current
     * mode here.
     */
    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean held) {
        RingMarks.markTick(stack, level);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        RingMarks.countUse(context.getItemInHand());
        return InteractionResult.SUCCESS;
    }

    public boolean doExtraFunction(Player player, ItemStack stack, InteractionHand hand) {
        ArcanaMode mode = stack.getOrDefault(PEDataComponentTypes.ARCANA_MODE, ArcanaMode.ZERO);
        stack.set(PEDataComponentTypes.ARCANA_MODE, ArcanaMode.values()[(mode.ordinal() + 1) % ArcanaMode.values().length]);
        return true;
    }

    public boolean shootProjectile(Player player, ItemStack stack, InteractionHand hand) {
        RingMarks.countUse(stack);
        return true;
    }

    @Override
    public boolean canProtectAgainstFire(ItemStack stack, Player player) {
        return true;
    }

    public enum ArcanaMode {
        ZERO,
        IGNITION,
        HARVEST,
        SWRG
    }
}
