// Stand-in for Minecraft's DimensionDataStorage: saved data kept in memory, files <dataDir>/<name>.dat.
package net.minecraft.world.level.storage;

import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;
import org.slf4j.Logger;

public class DimensionDataStorage {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Path dataFolder;
    private final HolderLookup.Provider registries;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dataFolder, HolderLookup.Provider registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    public Path getDataFile(String name) {
        return dataFolder.resolve(name + ".dat");
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData existing = cache.get(name);
        if (existing != null) {
            return (T) existing;
        }
        T data = read(factory, name);
        if (data == null) {
            data = factory.constructor().get();
        }
        cache.put(name, data);
        return data;
    }

    private <T extends SavedData> T read(SavedData.Factory<T> factory, String name) {
        Path file = getDataFile(name);
        if (!Files.isRegularFile(file)) {
            return null;
        }
        try {
            CompoundTag root = NbtIo.read(file);
            return factory.deserializer().apply(root.getCompound("data"), registries);
        } catch (IOException exception) {
            LOGGER.error("Could not load saved data {}", file, exception);
            return null;
        }
    }

    /** Writes every dirty entry to its file and clears its dirty flag. */
    public void save() {
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            SavedData data = entry.getValue();
            if (!data.isDirty()) {
                continue;
            }
            CompoundTag root = new CompoundTag();
            // The file holds only the data compound, plain and uncompressed; Minecraft's SavedData
            // also adds a DataVersion entry and gzip-compresses the file.
            root.put("data", data.save(new CompoundTag(), registries));
            try {
                NbtIo.write(root, getDataFile(entry.getKey()));
            } catch (IOException exception) {
                // A failed write throws here and leaves the entry dirty; Minecraft logs the error,
                // clears the flag and goes on.
                throw new UncheckedIOException("Could not save data " + entry.getKey(), exception);
            }
            data.setDirty(false);
        }
    }
}
