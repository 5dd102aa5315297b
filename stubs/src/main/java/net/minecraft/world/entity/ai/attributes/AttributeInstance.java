// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeInstance (called members only).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    /**
     * This stub replaces a modifier with the same id, while Minecraft throws.
     */
    public void addTransientModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
    }

    public boolean hasModifier(ResourceLocation id) {
        return modifiers.containsKey(id);
    }

    public void removeModifier(ResourceLocation id) {
        modifiers.remove(id);
    }

    /**
     * This stub only sums the amounts, with no modifier operations or attribute clamping.
     */
    public double getValue() {
        double value = attribute.getDefaultValue();
        for (AttributeModifier modifier : modifiers.values()) {
            value += modifier.amount();
        }
        return value;
    }
}
