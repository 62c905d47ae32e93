// Stand-in for Minecraft 1.21.1 net.minecraft.server.ReloadableServerRegistries: data-pack loot tables.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    /** Stand-in state: loot tables are kept in {@link #lootTables}; a missing table is {@link LootTable#EMPTY}. */
    public static class Holder {
        private final RegistryAccess.Frozen registries;
        public final Map<ResourceKey<LootTable>, LootTable> lootTables = new HashMap<>();

        public Holder(RegistryAccess.Frozen registries) {
            this.registries = registries;
        }

        public LootTable getLootTable(ResourceKey<LootTable> lootTableKey) {
            // Tables come from lootTables, never from the registries passed in.
            return lootTables.getOrDefault(lootTableKey, LootTable.EMPTY);
        }
    }
}
