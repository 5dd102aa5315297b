// Stand-in for moze_intel.projecte.gameObjs.registries.PEContainerTypes: the transmutation menu type, registered as projecte:transmutation.
package moze_intel.projecte.gameObjs.registries;

import moze_intel.projecte.gameObjs.container.TransmutationContainer;
import moze_intel.projecte.gameObjs.registration.PERegistryObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.network.IContainerFactory;

public final class PEContainerTypes {
    public static final PERegistryObject<MenuType<?>, MenuType<TransmutationContainer>> TRANSMUTATION_CONTAINER =
            PERegistryObject.register(BuiltInRegistries.MENU, "transmutation",
                    new MenuType<>((IContainerFactory<TransmutationContainer>) (windowId, playerInventory, buffer) ->
                            new TransmutationContainer(windowId, playerInventory), FeatureFlags.VANILLA_SET));

    private PEContainerTypes() {
    }
}
