// Stand-in for moze_intel.projecte.gameObjs.blocks.Pedestal (the members the mod's mixin targets, plus its block entity).
package moze_intel.projecte.gameObjs.blocks;

import moze_intel.projecte.gameObjs.block_entities.DMPedestalBlockEntity;
import moze_intel.projecte.gameObjs.registries.PEBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Stock effects: using the block switches its pedestal on or off; removing it drops the pedestal
 * item.
 */
public class Pedestal extends Block implements EntityBlock {
    public Pedestal(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DMPedestalBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.isClientSide || type != PEBlockEntityTypes.DARK_MATTER_PEDESTAL.get()) {
            return null;
        }
        return (BlockEntityTicker<T>) (BlockEntityTicker<DMPedestalBlockEntity>) DMPedestalBlockEntity::tickServer;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hitResult) {
        // Here any use only toggles the pedestal and never moves the held stack into or out of the
        // slot, which ProjectE's pedestal does on use.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof DMPedestalBlockEntity pedestal) {
            pedestal.setActive(level, pos, !pedestal.getActive());
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.getBlock() != newState.getBlock() && level.getBlockEntity(pos) instanceof DMPedestalBlockEntity pedestal) {
            ItemStack stack = pedestal.getInventory().getStackInSlot(0);
            if (!stack.isEmpty()) {
                pedestal.getInventory().setStackInSlot(0, ItemStack.EMPTY);
                Containers.dropItemStack(level, pos.getX() + 0.5D, pos.getY() + 0.8D, pos.getZ() + 0.5D, stack);
            }
        }
        super.onRemove(state, level, pos, newState, isMoving);
    }
}
