// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayerGameMode: a player using items on blocks and breaking blocks.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Uses the stack on the clicked block: the block answers first, and the item is used when the block passes. A block
     * placed by the item posts EntityPlaceEvent; when a listener cancels it, the replaced state is put back and the
     * stack gets its count back.
     */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hitResult) {
        BlockPos pos = hitResult.getBlockPos();
        BlockState before = level.getBlockState(pos);
        ItemInteractionResult blockResult = before.useItemOn(stack, level, player, hand, hitResult);
        if (blockResult == ItemInteractionResult.FAIL) {
            return InteractionResult.FAIL;
        }
        if (blockResult == ItemInteractionResult.SUCCESS || blockResult == ItemInteractionResult.CONSUME) {
            return InteractionResult.SUCCESS;
        }
        // Unlike Minecraft, PASS_TO_DEFAULT_BLOCK_INTERACTION does not try the block's
        // useWithoutItem before the item.
        int countBefore = stack.getCount();
        InteractionResult result = stack.getItem().useOn(new UseOnContext(level, player, hand, stack, hitResult));
        if (level.getBlockState(pos) != before
                && NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(BlockSnapshot.create(level, pos), player)).isCanceled()) {
            level.setBlock(pos, before, 3);
            stack.setCount(countBefore);
            return InteractionResult.FAIL;
        }
        return result;
    }

    /** Breaks the block at pos in the player's level after posting BreakEvent; a cancel keeps the block. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state)).isCanceled()) {
            return false;
        }
        // Sets air without drops or block destroy callbacks, unlike Minecraft.
        return level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }
}
