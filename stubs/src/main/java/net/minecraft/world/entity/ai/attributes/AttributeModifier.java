// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeModifier (added amount only).
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;

/**
 * No operation field: every amount is simply added.
 */
public record AttributeModifier(ResourceLocation id, double amount) {
}
