// Stand-in for Minecraft's net.minecraft.world.item.Items: only the empty item (air).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = BuiltInRegistries.ITEM.register(
            ResourceLocation.fromNamespaceAndPath("minecraft", "air"), new Item(new Item.Properties()));

    private Items() {
    }
}
