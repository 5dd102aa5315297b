// Stand-in for FML's net.neoforged.fml.config.ModConfig (called members only, plus the loading FML does).
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfig.class);

    private final Type type;
    private final ModConfigSpec spec;
    private final ModContainer container;
    private final String fileName;

    public ModConfig(Type type, ModConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Reads configDir/fileName (TOML). A missing file is written with the defaults and their comments; a missing or
     * invalid value is put back to its default and the corrected file is saved. Afterwards each of the spec's values
     * answers what the file holds.
     */
    public void load(Path configDir) {
        Path file = configDir.resolve(fileName);
        try {
            CommentedConfig read = null;
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    read = TomlFormat.instance().createParser().parse(reader);
                }
            }
            List<String> corrected = new ArrayList<>();
            CommentedConfig config = spec.correct(read, corrected);
            if (read == null || !corrected.isEmpty()) {
                if (read != null) {
                    LOGGER.warn("Config {} of {}: invalid or missing values set to their defaults: {}",
                            fileName, container.getModId(), corrected);
                }
                Files.createDirectories(configDir);
                try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                    TomlFormat.instance().createWriter().write(config, writer);
                }
            }
            spec.acceptConfig(config);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot load config " + file, e);
        }
    }

    public enum Type {
        COMMON
    }
}
