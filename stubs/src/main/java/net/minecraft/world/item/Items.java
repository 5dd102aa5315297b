// Stand-in for Minecraft's net.minecraft.world.item.Items: the empty item (air) and a handful of vanilla items.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = BuiltInRegistries.ITEM.register(
            ResourceLocation.fromNamespaceAndPath("minecraft", "air"), new Item(new Item.Properties()));

    static {
        // The host's vanilla content: registered with air, without fields since the mod names none of them.
        for (String name : new String[]{"stone", "cobblestone", "dirt", "coal", "redstone", "glowstone_dust",
                "iron_ingot", "iron_block", "gold_ingot", "diamond", "ender_pearl"}) {
            BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), new Item(new Item.Properties()));
        }
    }

    private Items() {
    }
}
