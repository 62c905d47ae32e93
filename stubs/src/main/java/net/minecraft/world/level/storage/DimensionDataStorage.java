// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.storage.DimensionDataStorage: saved data kept in memory by name.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.saveddata.SavedData;
import org.jetbrains.annotations.Nullable;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = get(factory, name);
        if (data == null) {
            data = factory.constructor().get();
            set(name, data);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        // Ignores the factory, whereas Minecraft loads absent data from disk through its
        // deserializer.
        return (T) cache.get(name);
    }

    public void set(String name, SavedData data) {
        cache.put(name, data);
    }
}
