/*
 * When the inventorypets mod is loaded, waits for load completion and then walks every registered
 * item in the inventorypets namespace whose class simple name starts with "pet". Through
 * reflection it reads that pet's food setting from the mod's config class. It sets the item's
 * customFood flag to true when the configured item exists and differs from the item's defaultFood.
 * Fields are looked up up the class hierarchy by findField. One warning is logged per failing pet,
 * and a final count of flagged pets is logged.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.eltelio.boogaloo_core.BoogalooCore;

import java.lang.reflect.Field;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@EventBusSubscriber(modid = "boogaloo_core", bus = EventBusSubscriber.Bus.MOD)
public final class InventoryPetsFoodTooltips {
    private static final String CONFIG_CLASS = "com.inventorypets.config.InventoryPetsConfig";

    private InventoryPetsFoodTooltips() {
    }

    @SubscribeEvent
    public static void onLoadComplete(FMLLoadCompleteEvent event) {
        // Returning here means the config class is never looked up by name, so nothing is logged
        // when the mod is absent.
        if (!ModList.get().isLoaded("inventorypets")) {
            return;
        }
        // The scan is deferred through enqueueWork, which runs it on the main thread after the
        // load-complete event has been dispatched.
        event.enqueueWork(InventoryPetsFoodTooltips::applyConfiguredFoods);
    }

    private static void applyConfiguredFoods() {
        Class<?> config;
        try {
            config = Class.forName(CONFIG_CLASS);
        } catch (ClassNotFoundException e) {
            BoogalooCore.LOGGER.warn("Inventory Pets config class not found; pet food tooltips left as-is");
            return;
        }

        int fixed = 0;
        for (Item item : BuiltInRegistries.ITEM) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            String className = item.getClass().getSimpleName();
            // Both conditions are needed, because substring(3) below assumes the "pet" prefix is
            // present.
            if (!"inventorypets".equals(id.getNamespace()) || !className.startsWith("pet")) {
                continue;
            }

            try {
                Field customFood = findField(item.getClass(), "customFood");
                Field defaultFood = findField(item.getClass(), "defaultFood");
                if (customFood == null || defaultFood == null) {
                    continue;
                }

                // getField sees only public fields, and it is read statically below. For example,
                // a class named "petFoo" maps to the field "foodFoo". A missing field lands in the
                // NoSuchFieldException branch and is skipped silently.
                Field configField = config.getField("food" + className.substring(3));
                Object value = ((ModConfigSpec.ConfigValue<?>) configField.get(null)).get();
                // ResourceLocation.parse throws on a malformed id, which the RuntimeException
                // branch below logs. An unregistered id resolves to air in the defaulted item
                // registry, so the next check skips it.
                Item food = BuiltInRegistries.ITEM.get(ResourceLocation.parse(String.valueOf(value)));

                customFood.setAccessible(true);
                defaultFood.setAccessible(true);
                // Items are compared by reference. When the configured food equals the default,
                // the flag is left untouched and the pet is not counted.
                if (food != Items.AIR && food != defaultFood.get(item)) {
                    customFood.setBoolean(item, true);
                    fixed++;
                }
            } catch (NoSuchFieldException ignored) {
                // No food config entry for this pet
            } catch (ReflectiveOperationException | RuntimeException e) {
                BoogalooCore.LOGGER.warn("Could not apply configured food tooltip for {}", id, e);
            }
        }

        BoogalooCore.LOGGER.info("Applied configured Inventory Pets foods to {} pet tooltips", fixed);
    }

    private static Field findField(Class<?> type, String name) {
        Class<?> current = type;
        // The search stops before Item, so fields of Item and its supertypes are never returned.
        // Null means no class between the item's own class and Item declares the field.
        while (current != null && current != Item.class) {
            try {
                return current.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                current = current.getSuperclass();
            }
        }
        return null;
    }
}
