// Stand-in for FML net.neoforged.fml.ModList: the mod containers and a settable set of loaded mod ids.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    /** Stand-in state: ids of the mods that count as loaded; tests add or remove ids. */
    public final Set<String> loadedMods = new LinkedHashSet<>(Set.of("minecraft", "neoforge", "boogaloo_core"));
    final List<ModContainer> containers = new ArrayList<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modTarget) {
        return loadedMods.contains(modTarget);
    }

    void add(ModContainer container) {
        containers.removeIf(c -> c.getModId().equals(container.getModId()));
        containers.add(container);
        loadedMods.add(container.getModId());
    }
}
