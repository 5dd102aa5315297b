// Stand-in for Minecraft's net.minecraft.world.flag.FeatureFlagSet (called members only).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    FeatureFlagSet() {
    }
}
