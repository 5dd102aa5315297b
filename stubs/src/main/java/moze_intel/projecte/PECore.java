// Stand-in for moze_intel.projecte.PECore (called members plus the host's start-up plumbing).
package moze_intel.projecte;

import moze_intel.projecte.emc.EMCMappingHandler;
import moze_intel.projecte.gameObjs.PETags;
import moze_intel.projecte.gameObjs.gui.GUITransmutation;
import moze_intel.projecte.gameObjs.registries.PEBlockEntityTypes;
import moze_intel.projecte.gameObjs.registries.PEBlocks;
import moze_intel.projecte.gameObjs.registries.PEContainerTypes;
import moze_intel.projecte.gameObjs.registries.PEDataComponentTypes;
import moze_intel.projecte.gameObjs.registries.PEItems;
import moze_intel.projecte.gameObjs.registries.PESoundEvents;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class PECore {
    public static final String MODID = "projecte";
    private static boolean initialized;

    private PECore() {
    }

    public static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }

    /**
     * Host plumbing, called once by the loader before the mods start: registers the blocks, items
     * (with their capabilities), block entity types, menu type, sound and data components, fills
     * the collector-fuel tag, and remaps EMC on each server start (RegisterCommandsEvent is posted
     * as a server starts).
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        // Minecraft's and ProjectE's own content and mod entries come first, as in the game.
        touch(Items.AIR);
        ModList.get().add(new ModContainer("minecraft", "Minecraft"));
        ModList.get().add(new ModContainer(MODID, "ProjectE"));
        touch(PEDataComponentTypes.ACTIVE, PESoundEvents.HEAL, PEBlocks.DARK_MATTER_PEDESTAL, PEItems.ARCANA_RING,
                PEBlockEntityTypes.DARK_MATTER_PEDESTAL, PEContainerTypes.TRANSMUTATION_CONTAINER);
        for (String fuel : new String[]{"coal", "redstone", "glowstone_dust"}) {
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("minecraft", fuel));
            if (item != null) {
                BuiltInRegistries.ITEM.addToTag(PETags.Items.COLLECTOR_FUEL, item);
            }
        }
        // The watch never speeds up pedestals: a watch on a pedestal would otherwise tick its own pedestal again.
        BuiltInRegistries.BLOCK_ENTITY_TYPE.addToTag(PETags.BlockEntities.BLACKLIST_TIME_WATCH,
                PEBlockEntityTypes.DARK_MATTER_PEDESTAL.get());
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, event -> EMCMappingHandler.mapEmc(null, null, null));
        // ProjectE's client setup: the transmutation table's screen.
        new RegisterMenuScreensEvent().register(PEContainerTypes.TRANSMUTATION_CONTAINER.get(), GUITransmutation::new);
    }

    private static void touch(Object... registered) {
        // Reading one field of each registry class runs its registrations.
    }
}
