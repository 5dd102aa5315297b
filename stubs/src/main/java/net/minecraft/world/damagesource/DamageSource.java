// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource (called members only).
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;

public class DamageSource {
    private final ResourceKey<DamageType> type;

    public DamageSource(ResourceKey<DamageType> type) {
        this.type = type;
    }

    public boolean is(ResourceKey<DamageType> key) {
        return type.equals(key);
    }

    @Override
    public String toString() {
        // Minecraft prints the damage type's message id here, not its location.
        return "DamageSource (" + type.location() + ")";
    }
}
