// Stand-in for Minecraft's net.minecraft.core.Holder (called members only).
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    /**
     * The game's direct holders always answer false here.
     */
    default boolean is(TagKey<T> tag) {
        Registry<T> registry = BuiltInRegistries.registry(tag.registry());
        return registry != null && registry.isInTag(tag, value());
    }

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }
}
