/*
 * Client-side tint handlers that colour the two dried spawn egg blocks and items with the spawn
 * egg colours of the entity type each egg holds. A grey fallback is used whenever no entity type
 * or no spawn egg can be found.
 */
package com.eltelio.boogaloo_core.neoforge.worldgen;

import com.eltelio.boogaloo_core.neoforge.registry.MyrmiteDriedSpawnEggContent;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

@EventBusSubscriber(value = Dist.CLIENT, modid = "boogaloo_core", bus = EventBusSubscriber.Bus.MOD)
public final class MyrmiteDriedSpawnEggColors {
    private static final int FALLBACK_COLOR = 0x9E9E9E;
    /**
     * The id of another mod's data component that holds an item's entity type id as a String.
     */
    private static final ResourceLocation ENTITY_ID_COMPONENT = ResourceLocation.fromNamespaceAndPath("ancient_dried_spawn_eggs", "entity_id");

    private MyrmiteDriedSpawnEggColors() {}

    @SubscribeEvent
    public static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        event.register((state, level, pos, tintIndex) -> {
            // Without a level or position, as when rendered outside the world, the block gets the
            // fallback colour.
            if (level == null || pos == null) return FALLBACK_COLOR;

            BlockEntity blockEntity = level.getBlockEntity(pos);
            // Blocks read the entity type id from their block entity.
            if (!(blockEntity instanceof MyrmiteDriedSpawnEggBlockEntity egg)) return FALLBACK_COLOR;

            return eggColor(egg.getEntityTypeId(), tintIndex);
        }, MyrmiteDriedSpawnEggContent.BLOCK.get(), MyrmiteDriedSpawnEggContent.BROODSTONE_BLOCK.get());
    }

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        event.register((stack, tintIndex) -> {
            // The component type is looked up on each colour query and gives the fallback if that
            // id isn't registered.
            DataComponentType<?> component = BuiltInRegistries.DATA_COMPONENT_TYPE.getOptional(ENTITY_ID_COMPONENT).orElse(null);
            if (component == null) return FALLBACK_COLOR;

            Object value = stack.get(component);
            // A missing or non-String component value gets the fallback.
            return value instanceof String entityTypeId ? eggColor(entityTypeId, tintIndex) : FALLBACK_COLOR;
        }, MyrmiteDriedSpawnEggContent.ITEM.get(), MyrmiteDriedSpawnEggContent.BROODSTONE_ITEM.get());
    }

    private static int eggColor(String entityTypeId, int tintIndex) {
        // A null, blank or "empty" id means the egg holds nothing.
        if (entityTypeId == null || entityTypeId.isBlank() || entityTypeId.equals("empty")) return FALLBACK_COLOR;

        EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(entityTypeId));
        // An entity type with no spawn egg item gets the fallback; otherwise the egg's colour for
        // this tint layer is used.
        SpawnEggItem egg = SpawnEggItem.byId(entityType);
        return egg == null ? FALLBACK_COLOR : egg.getColor(tintIndex);
    }
}
