// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageTypes (called members only).
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypes {
    public static final ResourceKey<DamageType> LIGHTNING_BOLT =
            ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("minecraft", "lightning_bolt"));

    private DamageTypes() {
    }
}
