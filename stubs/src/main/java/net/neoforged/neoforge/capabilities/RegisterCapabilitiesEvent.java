// Stand-in for NeoForge's net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent (called members only).
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;

/** Posted on the mod bus for mods to attach capability providers; each registration is kept by the capability. */
public class RegisterCapabilitiesEvent extends Event {
    public RegisterCapabilitiesEvent() {
    }

    /** The provider answers the capability for block entities of the type (a later registration replaces it). */
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability,
                                                                  BlockEntityType<BE> blockEntityType,
                                                                  ICapabilityProvider<? super BE, C, T> provider) {
        capability.registerBlockEntity(blockEntityType, provider);
    }
}
