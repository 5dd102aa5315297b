// Stand-in for Minecraft's net.minecraft.core.Registry: an insertion-ordered map ResourceLocation -> T.
package net.minecraft.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byLocation = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * Registration never freezes here; the game's registries refuse it once frozen.
     */
    public T register(ResourceLocation location, T value) {
        if (byLocation.containsKey(location)) {
            throw new IllegalStateException("Duplicate registration " + location + " in " + key.location());
        }
        byLocation.put(location, value);
        byValue.put(value, location);
        return value;
    }

    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    /**
     * Unknown keys give null for every registry here; the game's item and block registries return
     * air instead.
     */
    public T get(ResourceLocation location) {
        return byLocation.get(location);
    }

    public boolean containsKey(ResourceLocation location) {
        return byLocation.containsKey(location);
    }

    public Set<ResourceLocation> keySet() {
        return byLocation.keySet();
    }

    public void addToTag(TagKey<T> tag, T value) {
        tags.computeIfAbsent(tag, ignored -> new HashSet<>()).add(value);
    }

    public boolean isInTag(TagKey<T> tag, T value) {
        Set<T> members = tags.get(tag);
        return members != null && members.contains(value);
    }

    @Override
    public Iterator<T> iterator() {
        return byLocation.values().iterator();
    }
}
