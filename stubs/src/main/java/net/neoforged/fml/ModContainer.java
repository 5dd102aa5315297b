// Stand-in for FML's net.neoforged.fml.ModContainer (called members only).
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforgespi.language.IModInfo;

public class ModContainer {
    private final String modId;
    private final IModInfo modInfo;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId, String displayName) {
        this.modId = modId;
        this.modInfo = () -> displayName;
    }

    public String getModId() {
        return modId;
    }

    public IModInfo getModInfo() {
        return modInfo;
    }

    /** Keeps the config; the loader loads it from its file later (ModConfig.load). */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, this, fileName));
    }

    /** The configs registered so far, in registration order. */
    public List<ModConfig> getConfigs() {
        return Collections.unmodifiableList(configs);
    }
}
