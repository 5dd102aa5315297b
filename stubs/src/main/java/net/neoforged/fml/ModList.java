// Stand-in for FML's net.neoforged.fml.ModList (called members only).
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Map<String, ModContainer> containers = new LinkedHashMap<>();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    /** Host plumbing: the loader adds each mod it constructs (a later add with the same id replaces it). */
    public synchronized void add(ModContainer container) {
        containers.put(container.getModId(), container);
    }

    public synchronized Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(containers.get(modId));
    }
}
