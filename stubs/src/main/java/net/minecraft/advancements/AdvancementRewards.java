// Stand-in for Minecraft 1.21.1 net.minecraft.advancements.AdvancementRewards: experience/loot/recipes (function omitted).
package net.minecraft.advancements;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;

import java.util.List;

public record AdvancementRewards(int experience, List<ResourceKey<LootTable>> loot, List<ResourceLocation> recipes) {
    public static final AdvancementRewards EMPTY = new AdvancementRewards(0, List.of(), List.of());
}
