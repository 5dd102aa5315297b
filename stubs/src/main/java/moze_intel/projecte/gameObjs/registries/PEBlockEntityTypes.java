// Stand-in for moze_intel.projecte.gameObjs.registries.PEBlockEntityTypes (called members only).
package moze_intel.projecte.gameObjs.registries;

import java.util.Set;

import moze_intel.projecte.gameObjs.block_entities.DMPedestalBlockEntity;
import moze_intel.projecte.gameObjs.registration.PERegistryObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class PEBlockEntityTypes {
    public static final PERegistryObject<BlockEntityType<?>, BlockEntityType<DMPedestalBlockEntity>> DARK_MATTER_PEDESTAL =
            PERegistryObject.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "dm_pedestal",
                    new BlockEntityType<>(DMPedestalBlockEntity::new, Set.of(PEBlocks.DARK_MATTER_PEDESTAL.get()), null));

    private PEBlockEntityTypes() {
    }
}
