package com.eltelio.boogaloo_core.neoforge.registry;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PastelBloodCrystalContentTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start();
    }

    private static List<Item> tab(ResourceKey<CreativeModeTab> key) {
        BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(null, key);
        server.modBus.post(event);
        return event.getParentEntries().stream().map(ItemStack::getItem)
                .filter(item -> BuiltInRegistries.ITEM.getKey(item).getPath().contains("blood_crystal")).toList();
    }

    // WG-13
    @Test
    void pastelBloodCrystal() {
        assertSame(PastelBloodCrystalContent.BLOOD_CRYSTAL_POWDER.get(),
                BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("pastel", "blood_crystal_powder")));
        Item polished = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("pastel", "polished_blood_crystal_block"));
        assertSame(PastelBloodCrystalContent.POLISHED_BLOOD_CRYSTAL_BLOCK.get(), ((BlockItem) polished).getBlock());
        assertSame(PastelBloodCrystalContent.BLOOD_CRYSTAL_POWDER_BLOCK.get(),
                BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("pastel", "blood_crystal_powder_block")));
        assertEquals(List.of(polished, PastelBloodCrystalContent.BLOOD_CRYSTAL_POWDER_BLOCK_ITEM.get()), tab(CreativeModeTabs.BUILDING_BLOCKS));
        assertEquals(List.of(PastelBloodCrystalContent.BLOOD_CRYSTAL_POWDER.get()), tab(CreativeModeTabs.INGREDIENTS));
        assertEquals(List.of(), tab(CreativeModeTabs.NATURAL_BLOCKS));
    }
}
