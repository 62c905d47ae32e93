/*
 * Checks the pastel pure resource blocks. The nickel cluster must be an amethyst-style cluster
 * that gives light level 5 and has a matching block item, and each bud must give the light of the
 * amethyst bud size it copies. The creative tabs must list the pure items and the bud and cluster
 * blocks in a fixed order for each metal. Blood crystal entries are filtered out, since their own
 * test covers them.
 */
package com.eltelio.boogaloo_core.neoforge.registry;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PastelPureResourcesContentTest {
    @BeforeAll
    static void start() {
        TestServer.start();
    }

    private static Block block(String path) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("pastel", path));
    }

    private static List<String> tab(ResourceKey<CreativeModeTab> key) {
        // Keeps pastel items in display order, drops blood crystal paths that share the namespace,
        // and returns bare paths.
        return BuiltInRegistries.CREATIVE_MODE_TAB.get(key).getDisplayItems().stream()
                .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()))
                .filter(id -> id.getNamespace().equals("pastel") && !id.getPath().contains("blood_crystal"))
                .map(ResourceLocation::getPath).toList();
    }

    // WG-14
    @Test
    void pastelPureResources() {
        Block cluster = block("nickel_cluster");
        assertInstanceOf(AmethystClusterBlock.class, cluster);
        assertEquals(5, cluster.defaultBlockState().getLightEmission());
        // The item registered under the same id must be the block item of that exact block
        // instance.
        assertSame(cluster, ((BlockItem) BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("pastel", "nickel_cluster"))).getBlock());
        // Buds keep the light of the amethyst bud they copy.
        assertEquals(Blocks.SMALL_AMETHYST_BUD.defaultBlockState().getLightEmission(), block("small_uranium_bud").defaultBlockState().getLightEmission());
        // Compared with the vanilla bud's light rather than a fixed number, so the check follows
        // whatever that bud emits.
        assertEquals(Blocks.LARGE_AMETHYST_BUD.defaultBlockState().getLightEmission(), block("large_titanium_bud").defaultBlockState().getLightEmission());
        assertEquals(5, block("titanium_cluster").defaultBlockState().getLightEmission());
        assertEquals(List.of("pure_nickel", "pure_uranium", "pure_titanium"), tab(CreativeModeTabs.INGREDIENTS));
        // Each metal runs small bud, large bud, cluster, and the metals come in the order nickel,
        // uranium, titanium, as in the ingredients tab.
        assertEquals(List.of("small_nickel_bud", "large_nickel_bud", "nickel_cluster", "small_uranium_bud", "large_uranium_bud",
                "uranium_cluster", "small_titanium_bud", "large_titanium_bud", "titanium_cluster"), tab(CreativeModeTabs.NATURAL_BLOCKS));
        assertEquals(List.of(), tab(CreativeModeTabs.BUILDING_BLOCKS));
    }
}
