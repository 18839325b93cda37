// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only what the mod calls.
package net.minecraft.world.level.storage;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** SavedData by name, read from and written to <world>/data/<name>.dat. */
public class DimensionDataStorage {
    private final Path dataDir;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dataDir) {
        this.dataDir = dataDir;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            CompoundTag tag = NbtIo.read(dataDir.resolve(key + ".dat"));
            // Both here and in save, the registry lookup is passed as null, unlike vanilla, which
            // gives SavedData the server's registries.
            return tag == null ? factory.constructor().get() : factory.deserializer().apply(tag.getCompound("data"), null);
        });
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                CompoundTag tag = new CompoundTag();
                tag.put("data", data.save(new CompoundTag(), null));
                NbtIo.write(tag, dataDir.resolve(name + ".dat"));
                data.setDirty(false);
            }
        });
    }
}
