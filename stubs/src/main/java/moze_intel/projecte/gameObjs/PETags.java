// Stand-in for moze_intel.projecte.gameObjs.PETags (called members only).
package moze_intel.projecte.gameObjs;

import moze_intel.projecte.PECore;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class PETags {
    private PETags() {
    }

    public static final class Items {
        public static final TagKey<Item> COLLECTOR_FUEL = TagKey.create(Registries.ITEM, PECore.rl("collector_fuel"));

        private Items() {
        }
    }

    public static final class Blocks {
        public static final TagKey<Block> BLACKLIST_TIME_WATCH = TagKey.create(Registries.BLOCK, PECore.rl("blacklist/time_watch"));

        private Blocks() {
        }
    }

    public static final class BlockEntities {
        public static final TagKey<BlockEntityType<?>> BLACKLIST_TIME_WATCH =
                TagKey.create(Registries.BLOCK_ENTITY_TYPE, PECore.rl("blacklist/time_watch"));

        private BlockEntities() {
        }
    }
}
