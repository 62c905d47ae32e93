/*
 * Checks, after server start, that the watching entity types are registered under the
 * boogaloo_core namespace with the expected size and category, and that the apparition, herobrine
 * and herobrine_doppelganger types each have default attributes registered.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WatchingEntitiesTest {
    @BeforeAll
    static void start() {
        TestServer.start();
    }

    private static EntityType<?> type(String path) {
        // Looks the type up by path in the boogaloo_core namespace straight from the built-in
        // entity type registry.
        return BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath("boogaloo_core", path));
    }

    // WG-15
    @Test
    void watchingEntityTypes() {
        EntityType<?> apparition = type("watching_apparition");
        // A 0.6 by 1.8 box, the same size as a player.
        assertEquals(0.6F, apparition.getWidth());
        assertEquals(1.8F, apparition.getHeight());
        // Filed under MISC rather than a mob spawning category.
        assertEquals(MobCategory.MISC, apparition.getCategory());
        // Each of the three has its living attributes.
        assertTrue(DefaultAttributes.hasSupplier(apparition));
        assertTrue(DefaultAttributes.hasSupplier(type("herobrine")));
        assertTrue(DefaultAttributes.hasSupplier(type("herobrine_doppelganger")));
    }
}
