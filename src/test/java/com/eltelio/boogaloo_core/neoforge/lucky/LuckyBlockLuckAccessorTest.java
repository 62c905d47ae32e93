package com.eltelio.boogaloo_core.neoforge.lucky;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eltelio.boogaloo_core.TestServer;

import dev.creoii.luckyblock.LuckyBlockContainer;
import dev.creoii.luckyblock.LuckyBlockManager;
import dev.creoii.luckyblock.LuckyBlockMod;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The item-luck table resolved at common setup and written through LuckyBlockContainerAccessor. */
class LuckyBlockLuckAccessorTest {
    private static LuckyBlockContainer lucky;
    private static Item goldenApple;

    @BeforeAll
    static void start() {
        // golden_apple is registered; rabbit_foot (the config's first entry), enchanted_golden_apple and spider_eye are not.
        goldenApple = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("golden_apple"),
                new Item(new Item.Properties()));
        // Lucky Block's manager is loaded before the mod's common setup runs, with a stale table in "lucky".
        LuckyBlockMod.luckyBlockManager = new LuckyBlockManager();
        // APPLE=5 is the stale entry. After setup, apple must read 0.
        lucky = new LuckyBlockContainer("lucky", Map.of(Items.APPLE, 5));
        // Put in before start so that setup writes into this very container, which the test keeps.
        LuckyBlockMod.luckyBlockManager.getContainers().put("lucky", lucky);
        TestServer.start(Set.of("lucky"));
    }

    // LUK-2
    @Test
    void itemLuckTableFromConfig() {
        // data/lucky/lucky_block.json: unknown items are skipped, the rest still resolve; the old table is replaced.
        assertEquals(20, lucky.getItemLuckValue(goldenApple));
        // Rotten flesh reads -10 from the config. Unlisted items read 0: the stale apple entry is
        // gone, and diamond was in neither table.
        assertEquals(-10, lucky.getItemLuckValue(Items.ROTTEN_FLESH));
        assertEquals(0, lucky.getItemLuckValue(Items.APPLE));
        assertEquals(0, lucky.getItemLuckValue(Items.DIAMOND));
    }
}
