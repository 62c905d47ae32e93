// Stand-in for Minecraft 1.21.1 net.minecraft.stats.Stats: stat types used by the project.
package net.minecraft.stats;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public class Stats {
    public static final StatType<Item> ITEM_USED = makeRegistryStatType("used", BuiltInRegistries.ITEM);
    public static final StatType<EntityType<?>> ENTITY_KILLED = makeRegistryStatType("killed", BuiltInRegistries.ENTITY_TYPE);
    public static final StatType<ResourceLocation> CUSTOM = makeRegistryStatType("custom", BuiltInRegistries.CUSTOM_STAT);

    /**
     * Unlike the game, the new type is not registered in the stat type registry.
     */
    private static <T> StatType<T> makeRegistryStatType(String key, Registry<T> registry) {
        return new StatType<>(registry, Component.translatable("stat_type.minecraft." + key));
    }
}
