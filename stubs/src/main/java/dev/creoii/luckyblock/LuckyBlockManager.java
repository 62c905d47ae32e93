// Stand-in for the Lucky Block mod: dev.creoii.luckyblock.LuckyBlockManager, containers by namespace.
package dev.creoii.luckyblock;

import java.util.HashMap;
import java.util.Map;

public class LuckyBlockManager {
    private final Map<String, LuckyBlockContainer> containers = new HashMap<>();

    public LuckyBlockContainer getContainer(String namespace) {
        return containers.get(namespace);
    }

    public Map<String, LuckyBlockContainer> getContainers() {
        return containers;
    }
}
