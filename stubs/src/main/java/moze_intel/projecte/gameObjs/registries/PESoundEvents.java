// Stand-in for moze_intel.projecte.gameObjs.registries.PESoundEvents (called members only).
package moze_intel.projecte.gameObjs.registries;

import moze_intel.projecte.PECore;
import moze_intel.projecte.gameObjs.registration.PERegistryObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;

public final class PESoundEvents {
    public static final PERegistryObject<SoundEvent, SoundEvent> HEAL =
            PERegistryObject.register(BuiltInRegistries.SOUND_EVENT, "item.pe_heal", SoundEvent.createVariableRangeEvent(PECore.rl("item.pe_heal")));

    private PESoundEvents() {
    }
}
