/*
 * Tests that Inventory Pets' load-complete glue sets `customFood` on a pet item only when the food
 * configured for that pet differs from its `defaultFood` and names a known item. Only pets
 * registered under the "inventorypets" namespace are marked. Local classes give each pet item the
 * shape the glue reads, and they are registered under Inventory Pets' ids plus one foreign id.
 * Each case sets a food string in `InventoryPetsConfig`, posts `FMLLoadCompleteEvent` on the
 * server's mod bus, and reads the flag.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.inventorypets.config.InventoryPetsConfig;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class InventoryPetsFoodTooltipsTest {
    private static StandInServer server;
    private static PetItem bee;
    private static petCow cow;
    private static petCow foreignCow;
    private static petDragon dragon;

    /** Inventory Pets' shared pet item shape: a configured-food flag and the default food. */
    private static class PetItem extends Item {
        /**
         * Starts false; only the glue sets it.
         */
        boolean customFood;
        /**
         * Apple is every test pet's default food, so a configured apple counts as no change.
         */
        Item defaultFood = Items.APPLE;

        PetItem() {
            super(new Item.Properties());
        }
    }

    private static final class petBee extends PetItem {
    }

    private static final class petCow extends PetItem {
    }

    private static final class petDragon extends PetItem {
    }

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("inventorypets"));
        bee = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse("inventorypets:pet_bee"), new petBee());
        cow = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse("inventorypets:pet_cow"), new petCow());
        // `foreignCow` is the same `petCow` class as `cow`, but it is registered under "othermod",
        // so only the namespace tells the two apart.
        foreignCow = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse("othermod:pet_cow"), new petCow());
        dragon = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse("inventorypets:pet_dragon"), new petDragon());
    }

    // CMP-18
    @Test
    void petFoodsInTooltips() {
        InventoryPetsConfig.foodBee.set("minecraft:bread");
        // The glue runs when this event is posted on the mod bus; setting the config alone does
        // not change any flag.
        server.modBus.post(new FMLLoadCompleteEvent(server.container));
        // Bread differs from the default apple, so the bee is marked.
        assertTrue(bee.customFood);
    }

    @Test
    void defaultUnknownForeignAndUnconfiguredPetsStayUnmarked() {
        // Apple equals `defaultFood`, so the cow stays unmarked.
        InventoryPetsConfig.foodCow.set("minecraft:apple");
        server.modBus.post(new FMLLoadCompleteEvent(server.container));
        assertFalse(cow.customFood);
        // An id naming no item leaves the cow unmarked.
        InventoryPetsConfig.foodCow.set("minecraft:no_such_food");
        server.modBus.post(new FMLLoadCompleteEvent(server.container));
        assertFalse(cow.customFood);
        // Bread is a known item that differs from apple, so now the cow is marked.
        InventoryPetsConfig.foodCow.set("minecraft:bread");
        server.modBus.post(new FMLLoadCompleteEvent(server.container));
        assertTrue(cow.customFood);
        // The foreign cow stays unmarked though it has the same class, and the dragon, whose food
        // is never set here, stays unmarked too.
        assertFalse(foreignCow.customFood);
        assertFalse(dragon.customFood);
    }
}
