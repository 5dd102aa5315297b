// Stand-in for moze_intel.projecte.gameObjs.registries.PEDataComponentTypes (called members plus the items' own data).
package moze_intel.projecte.gameObjs.registries;

import moze_intel.projecte.PECore;
import moze_intel.projecte.gameObjs.items.rings.Arcana;
import moze_intel.projecte.gameObjs.items.rings.TimeWatch;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;

public final class PEDataComponentTypes {
    /** Whether a toggled item (stones, watch) is switched on. */
    public static final DataComponentType<Boolean> ACTIVE = register("active");
    public static final DataComponentType<Arcana.ArcanaMode> ARCANA_MODE = register("arcana_mode");
    public static final DataComponentType<TimeWatch.TimeWatchMode> TIME_WATCH_MODE = register("time_watch_mode");
    /** The charge level of a chargeable item. */
    public static final DataComponentType<Integer> CHARGE = register("charge");
    /** EMC stored in the stack itself (item fuel, Klein Stars). */
    public static final DataComponentType<Long> STORED_EMC = register("stored_emc");
    /** The fraction of EMC an item still owes (see EMCHelper.removeFractionalEMC). */
    public static final DataComponentType<Double> UNPROCESSED_EMC = register("unprocessed_emc");
    /** Game time of the last passive tick a ring ran; what a test looks at to see that the ring's tick ran. */
    public static final DataComponentType<Long> LAST_RING_TICK = register("last_ring_tick");
    /** How many times an item's own action (use, projectile, arrow) has run. */
    public static final DataComponentType<Integer> USES = register("uses");

    private PEDataComponentTypes() {
    }

    private static <T> DataComponentType<T> register(String name) {
        DataComponentType<T> type = new DataComponentType<>(PECore.MODID + ":" + name);
        BuiltInRegistries.DATA_COMPONENT_TYPE.register(PECore.rl(name), type);
        return type;
    }
}
