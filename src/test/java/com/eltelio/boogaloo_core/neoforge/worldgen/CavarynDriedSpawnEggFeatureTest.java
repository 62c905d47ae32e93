/*
 * Places the two dried-spawn-egg worldgen features into the overworld of a test server loaded with
 * the antarchy namespace and counts the eggs they put down. Each call fills a 6x4x6 box of host
 * block around an origin and runs a feature once with a fixed seed. It then checks that each egg
 * block found carries a zombie or husk id, and that the feature's return value matches whether any
 * egg appeared. Origins sit 20 blocks apart on x, so boxes from different calls never overlap.
 */
package com.eltelio.boogaloo_core.neoforge.worldgen;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.registry.BoogalooWorldgenNeoForge;
import com.eltelio.boogaloo_core.neoforge.registry.MyrmiteDriedSpawnEggContent;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CavarynDriedSpawnEggFeatureTest {
    private static StandInServer server;
    private static Block myrmite;
    private static Block broodstone;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("antarchy"));
        myrmite = antarchyBlock("myrmite");
        broodstone = antarchyBlock("broodstone");
        // Two mobs with spawn eggs.
        new SpawnEggItem(EntityType.ZOMBIE, 0x00AFAF, 0x799C65, new Item.Properties());
        // Zombie and husk are the only ids that the check in place accepts; the colour arguments
        // are never examined.
        new SpawnEggItem(EntityType.HUSK, 0x797061, 0xE6CC94, new Item.Properties());
    }

    /** Antarchy's block, as that mod registers it. */
    private static Block antarchyBlock(String path) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("antarchy", path);
        // Returns the block already registered under the antarchy id, or registers a plain block
        // there, so the tests run either way.
        return BuiltInRegistries.BLOCK.containsKey(id) ? BuiltInRegistries.BLOCK.get(id)
                : Registry.register(BuiltInRegistries.BLOCK, id, new Block(BlockBehaviour.Properties.of()));
    }

    /** Fills the feature's 6x4x6 search box around the origin, then places once. */
    private static int place(Feature<NoneFeatureConfiguration> feature, BlockPos origin, Block fill, Block egg) {
        ServerLevel level = server.overworld();
        // A null fill skips filling and places into whatever is already there.
        if (fill != null) {
            // offset(-3, -2, -3) to offset(2, 1, 2) is inclusive: 6 blocks in x and z and 4 in y.
            for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-3, -2, -3), origin.offset(2, 1, 2))) {
                // Flag 3 is the same value as Block.UPDATE_ALL.
                level.setBlock(pos, fill.defaultBlockState(), 3);
            }
        }
        // Seed 5 makes placement repeatable; the chunk generator is passed as null.
        boolean placed = feature.place(new FeaturePlaceContext<>(Optional.empty(), level, null, RandomSource.create(5L), origin,
                NoneFeatureConfiguration.INSTANCE));
        int eggs = 0;
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-3, -2, -3), origin.offset(2, 1, 2))) {
            if (level.getBlockState(pos).is(egg)) {
                eggs++;
                // Each egg block must hold a block entity naming zombie or husk.
                String id = ((MyrmiteDriedSpawnEggBlockEntity) level.getBlockEntity(pos)).getEntityTypeId();
                assertTrue(Set.of("minecraft:zombie", "minecraft:husk").contains(id), id);
            }
        }
        // A feature reports success exactly when at least one egg landed in the box.
        assertEquals(placed, eggs > 0);
        return eggs;
    }

    // WG-11
    @Test
    void cavarynEggFeatures() {
        // With no host blocks filled at (900, 80, 900), the feature places nothing and returns
        // false.
        assertFalse(BoogalooWorldgenNeoForge.CAVARYN_DRIED_SPAWN_EGG.get().place(new FeaturePlaceContext<>(Optional.empty(),
                server.overworld(), null, RandomSource.create(5L), new BlockPos(900, 80, 900), NoneFeatureConfiguration.INSTANCE)));
        int eggs = place(BoogalooWorldgenNeoForge.CAVARYN_DRIED_SPAWN_EGG.get(), new BlockPos(920, 80, 900), myrmite,
                MyrmiteDriedSpawnEggContent.BLOCK.get());
        // Between one and five eggs go into the myrmite box.
        assertTrue(eggs >= 1 && eggs <= 5, "eggs " + eggs);
    }

    @Test
    void eachFeatureSwapsOnlyItsHostBlocks() {
        // The myrmite feature also takes broodstone.
        assertTrue(place(BoogalooWorldgenNeoForge.CAVARYN_DRIED_SPAWN_EGG.get(), new BlockPos(940, 80, 900), broodstone,
                MyrmiteDriedSpawnEggContent.BLOCK.get()) > 0);
        // The broodstone feature leaves myrmite alone but takes broodstone.
        assertEquals(0, place(BoogalooWorldgenNeoForge.CAVARYN_BROODSTONE_DRIED_SPAWN_EGG.get(), new BlockPos(960, 80, 900), myrmite,
                MyrmiteDriedSpawnEggContent.BROODSTONE_BLOCK.get()));
        assertTrue(place(BoogalooWorldgenNeoForge.CAVARYN_BROODSTONE_DRIED_SPAWN_EGG.get(), new BlockPos(980, 80, 900), broodstone,
                MyrmiteDriedSpawnEggContent.BROODSTONE_BLOCK.get()) > 0);
    }
}
