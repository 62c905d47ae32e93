/*
 * Checks where the pastel blood crystal content appears. The polished block item registered under
 * the pastel namespace must place POLISHED_BLOOD_CRYSTAL_BLOCK. Within the vanilla tabs, the blood
 * crystal items must come in a fixed order in building blocks and ingredients, and none may appear
 * in natural blocks.
 */
package com.eltelio.boogaloo_core.neoforge.registry;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PastelBloodCrystalContentTest {
    @BeforeAll
    static void start() {
        TestServer.start();
    }

    private static List<Item> tab(ResourceKey<CreativeModeTab> key) {
        // Keeps display order but only items whose registry path contains "blood_crystal", so
        // unrelated entries in the shared vanilla tabs don't break the equality checks.
        return BuiltInRegistries.CREATIVE_MODE_TAB.get(key).getDisplayItems().stream().map(ItemStack::getItem)
                .filter(item -> BuiltInRegistries.ITEM.getKey(item).getPath().contains("blood_crystal")).toList();
    }

    // WG-13
    @Test
    void pastelBloodCrystal() {
        Item polished = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("pastel", "polished_blood_crystal_block"));
        // The cast fails the test with a ClassCastException if the pastel item isn't a block item.
        assertSame(PastelBloodCrystalContent.POLISHED_BLOOD_CRYSTAL_BLOCK.get(), ((BlockItem) polished).getBlock());
        assertEquals(List.of(polished, PastelBloodCrystalContent.BLOOD_CRYSTAL_POWDER_BLOCK_ITEM.get()), tab(CreativeModeTabs.BUILDING_BLOCKS));
        assertEquals(List.of(PastelBloodCrystalContent.BLOOD_CRYSTAL_POWDER.get()), tab(CreativeModeTabs.INGREDIENTS));
        assertEquals(List.of(), tab(CreativeModeTabs.NATURAL_BLOCKS));
    }
}
