// Stand-in for moze_intel.projecte.gameObjs.block_entities.DMPedestalBlockEntity (the members the mod and its mixin use).
package moze_intel.projecte.gameObjs.block_entities;

import moze_intel.projecte.api.block_entity.IDMPedestal;
import moze_intel.projecte.api.capabilities.PECapabilities;
import moze_intel.projecte.api.item.IPedestalItem;
import moze_intel.projecte.gameObjs.registries.PEBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * A one-slot pedestal. Stock effect of tickServer: while active, the pedestal item in the slot
 * runs updateInPedestal once per tick.
 */
public class DMPedestalBlockEntity extends BlockEntity implements IDMPedestal {
    /** Blocks the effect area reaches out from the pedestal on every side. */
    private static final int EFFECT_RANGE = 4;

    private final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };
    private boolean isActive;

    public DMPedestalBlockEntity(BlockPos pos, BlockState state) {
        super(PEBlockEntityTypes.DARK_MATTER_PEDESTAL.get(), pos, state);
    }

    public static void tickServer(Level level, BlockPos pos, BlockState state, DMPedestalBlockEntity pedestal) {
        if (!pedestal.getActive()) {
            return;
        }
        ItemStack stack = pedestal.inventory.getStackInSlot(0);
        if (stack.isEmpty()) {
            return;
        }
        IPedestalItem item = stack.getCapability(PECapabilities.PEDESTAL_ITEM_CAPABILITY);
        if (item != null && item.updateInPedestal(stack, level, pos, pedestal)) {
            pedestal.setChanged();
        }
    }

    public IItemHandlerModifiable getInventory() {
        return inventory;
    }

    public boolean getActive() {
        return isActive;
    }

    public void setActive(Level level, BlockPos pos, boolean newState) {
        if (isActive != newState) {
            isActive = newState;
            setChanged();
        }
    }

    @Override
    public AABB getEffectBounds() {
        BlockPos pos = getBlockPos();
        return new AABB(pos.getX() - EFFECT_RANGE, pos.getY() - EFFECT_RANGE, pos.getZ() - EFFECT_RANGE,
                pos.getX() + 1 + EFFECT_RANGE, pos.getY() + 1 + EFFECT_RANGE, pos.getZ() + 1 + EFFECT_RANGE);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        isActive = tag.getBoolean("isActive");
        inventory.deserializeNBT(registries, tag.getCompound("inventory"));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putBoolean("isActive", isActive);
        tag.put("inventory", inventory.serializeNBT(registries));
    }
}
