// Stand-in for moze_intel.projecte.gameObjs.registries.PEBlocks: the blocks the mod looks for, registered as projecte:<name>.
package moze_intel.projecte.gameObjs.registries;

import moze_intel.projecte.gameObjs.blocks.Pedestal;
import moze_intel.projecte.gameObjs.registration.PERegistryObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class PEBlocks {
    public static final PERegistryObject<Block, Pedestal> DARK_MATTER_PEDESTAL = register("dm_pedestal", new Pedestal(BlockBehaviour.Properties.of()));
    /** The energy collectors the mod limits by placement (it knows them by id only); each has a block item of the same id. */
    public static final PERegistryObject<Block, Block> COLLECTOR = registerWithItem("collector_mk1");
    public static final PERegistryObject<Block, Block> COLLECTOR_MK2 = registerWithItem("collector_mk2");
    public static final PERegistryObject<Block, Block> COLLECTOR_MK3 = registerWithItem("collector_mk3");

    private PEBlocks() {
    }

    private static <T extends Block> PERegistryObject<Block, T> register(String name, T block) {
        return PERegistryObject.register(BuiltInRegistries.BLOCK, name, block);
    }

    private static PERegistryObject<Block, Block> registerWithItem(String name) {
        PERegistryObject<Block, Block> block = register(name, new Block(BlockBehaviour.Properties.of()));
        PERegistryObject.register(BuiltInRegistries.ITEM, name, new BlockItem(block.get(), new Item.Properties()));
        return block;
    }
}
