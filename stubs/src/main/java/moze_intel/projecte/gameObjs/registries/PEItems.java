// Stand-in for moze_intel.projecte.gameObjs.registries.PEItems: the items the mod uses, registered as projecte:<name>.
package moze_intel.projecte.gameObjs.registries;

import moze_intel.projecte.api.capabilities.PECapabilities;
import moze_intel.projecte.api.capabilities.item.IItemEmcHolder;
import moze_intel.projecte.api.item.IPedestalItem;
import moze_intel.projecte.gameObjs.items.KleinStar;
import moze_intel.projecte.gameObjs.items.amulets.EvertideAmulet;
import moze_intel.projecte.gameObjs.items.amulets.VolcaniteAmulet;
import moze_intel.projecte.gameObjs.items.rings.Arcana;
import moze_intel.projecte.gameObjs.items.rings.ArchangelSmite;
import moze_intel.projecte.gameObjs.items.rings.BodyStone;
import moze_intel.projecte.gameObjs.items.rings.HarvestGoddess;
import moze_intel.projecte.gameObjs.items.rings.Ignition;
import moze_intel.projecte.gameObjs.items.rings.LifeStone;
import moze_intel.projecte.gameObjs.items.rings.SWRG;
import moze_intel.projecte.gameObjs.items.rings.SoulStone;
import moze_intel.projecte.gameObjs.items.rings.TimeWatch;
import moze_intel.projecte.gameObjs.items.rings.Zero;
import moze_intel.projecte.gameObjs.registration.PERegistryObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

public final class PEItems {
    public static final PERegistryObject<Item, Arcana> ARCANA_RING = register("arcana_ring", new Arcana(one()));
    public static final PERegistryObject<Item, ArchangelSmite> ARCHANGEL_SMITE = register("archangel_smite", new ArchangelSmite(one()));
    public static final PERegistryObject<Item, BodyStone> BODY_STONE = register("body_stone", new BodyStone(one()));
    public static final PERegistryObject<Item, EvertideAmulet> EVERTIDE_AMULET = register("evertide_amulet", new EvertideAmulet(one()));
    public static final PERegistryObject<Item, HarvestGoddess> HARVEST_GODDESS_BAND = register("harvest_goddess_band", new HarvestGoddess(one()));
    public static final PERegistryObject<Item, Ignition> IGNITION_RING = register("ignition_ring", new Ignition(one()));
    public static final PERegistryObject<Item, KleinStar> KLEIN_STAR_EIN = register("klein_star_ein", new KleinStar(one()));
    public static final PERegistryObject<Item, LifeStone> LIFE_STONE = register("life_stone", new LifeStone(one()));
    public static final PERegistryObject<Item, SoulStone> SOUL_STONE = register("soul_stone", new SoulStone(one()));
    public static final PERegistryObject<Item, SWRG> SWIFTWOLF_RENDING_GALE = register("swiftwolf_rending_gale", new SWRG(one()));
    public static final PERegistryObject<Item, TimeWatch> WATCH_OF_FLOWING_TIME = register("watch_of_flowing_time", new TimeWatch(one()));
    public static final PERegistryObject<Item, VolcaniteAmulet> VOLCANITE_AMULET = register("volcanite_amulet", new VolcaniteAmulet(one()));
    public static final PERegistryObject<Item, Zero> ZERO_RING = register("zero_ring", new Zero(one()));

    static {
        // A plain tool the mod's EMC definitions name; the mod calls none of its members.
        register("dm_pick", new Item(one()));
        // Providers are attached straight to the capability when this class loads, whereas
        // NeoForge attaches item capability providers through RegisterCapabilitiesEvent.
        PECapabilities.EMC_HOLDER_ITEM_CAPABILITY.register(KLEIN_STAR_EIN.get(), (stack, context) -> (IItemEmcHolder) stack.getItem());
        PECapabilities.PEDESTAL_ITEM_CAPABILITY.register(WATCH_OF_FLOWING_TIME.get(), (stack, context) -> (IPedestalItem) stack.getItem());
    }

    private PEItems() {
    }

    private static Item.Properties one() {
        return new Item.Properties().stacksTo(1);
    }

    private static <T extends Item> PERegistryObject<Item, T> register(String name, T item) {
        return PERegistryObject.register(BuiltInRegistries.ITEM, name, item);
    }
}
