/*
 * Checks the dungeon-pocket hook that swaps chest loot tables by pocket depth. Each case puts a
 * chest holding a given table inside a fresh pocket, runs the pocket setup, and reads back the
 * table the chest then holds. Only a level keyed as the dungeon-pocket dimension gets swapped
 * tables; the overworld keeps the originals. A separate test checks which levels count as dungeon
 * pockets.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import com.eltelio.boogaloo_core.TestServer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.fml.loading.StandInServer;
import org.dimdev.dimdoors.pockets.PocketGenerationContext;
import org.dimdev.dimdoors.world.pocket.VirtualLocation;
import org.dimdev.dimdoors.world.pocket.type.Pocket;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RiftDungeonsTest {
    private static final ResourceKey<LootTable> DUNGEON_CHEST = loot("dimdoors", "chest/dungeon_chest");
    private static final ResourceKey<LootTable> DISPENSER = loot("dimdoors", "chest/dispenser_projectiles");
    private static StandInServer server;
    private static ServerLevel pockets;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("dimdoors"));
        // A level keyed to the dungeon-pocket dimension, built directly by the test and shared by
        // every case.
        pockets = new ServerLevel(server, ResourceKey.create(Registries.DIMENSION,
                ResourceLocation.fromNamespaceAndPath("dimdoors", "dungeon_pockets")), null);
    }

    /**
     * Builds a loot table key from a namespace and a path.
     */
    private static ResourceKey<LootTable> loot(String namespace, String path) {
        return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath(namespace, path));
    }

    /** Sets up an empty pocket at x with one container holding the table, runs the setup, gives back the table. */
    private static ResourceKey<LootTable> setUp(ServerLevel level, int x, ResourceKey<LootTable> table, VirtualLocation source) {
        // The chest sits inside the pocket box below. For x = 100 it is at (102, 10, 2), in a box
        // spanning x 100 to 115, y 0 to 20 and z 0 to 15. Each call uses its own x so the pockets
        // and chests in the shared level stay apart.
        BlockPos pos = new BlockPos(x + 2, 10, 2);
        ChestBlockEntity chest = new ChestBlockEntity(pos, Blocks.CHEST.defaultBlockState());
        chest.setLootTable(table);
        level.setBlockEntity(chest);
        RiftDungeons.onPocketSetup(new Pocket<>(level, new BoundingBox(x, 0, 0, x + 15, 20, 15)),
                new PocketGenerationContext(level, source));
        // Read after setup, so the result is the table the hook left in place, whether swapped or
        // not.
        return chest.getLootTable();
    }

    /**
     * A source in the overworld at the origin; only the depth varies, and the depth is what the
     * tier cases test.
     */
    private static VirtualLocation depth(int depth) {
        return new VirtualLocation(Level.OVERWORLD, 0, 0, depth);
    }

    // MIX-14
    @Test
    void depthSixDungeonChestGetsTierTwo() {
        assertEquals(loot("integrated_boogaloo", "chests/rift_dungeon/chest_tier_2"), setUp(pockets, 0, DUNGEON_CHEST, depth(6)));
    }

    // MIX-13 (the dungeon-pocket half of WeepingAngelSummonMixin's check; summons are FallsSummons' tag)
    @Test
    void angelsInDungeonPocketsHitPlainly() {
        assertTrue(RiftDungeons.isDungeonPocket(pockets));
        assertFalse(RiftDungeons.isDungeonPocket(server.overworld()));
    }

    // Tier 1 (depth below 5, or no source) keeps DimDoors' tables; depth 12 is tier 3 and swaps the dispenser table;
    // other tables stay; outside the dungeon pockets nothing changes.
    @Test
    void tiersAndOtherTables() {
        assertEquals(DUNGEON_CHEST, setUp(pockets, 100, DUNGEON_CHEST, depth(4)));
        // A null source takes the no-source branch and keeps the table.
        assertEquals(DUNGEON_CHEST, setUp(pockets, 200, DUNGEON_CHEST, null));
        assertEquals(loot("integrated_boogaloo", "chests/rift_dungeon/dispenser_tier_3"), setUp(pockets, 300, DISPENSER, depth(12)));
        // Depth 11 still gives tier two, one step below the tier-three case at depth 12.
        assertEquals(loot("integrated_boogaloo", "chests/rift_dungeon/chest_tier_2"), setUp(pockets, 400, DUNGEON_CHEST, depth(11)));
        ResourceKey<LootTable> other = loot("minecraft", "chests/simple_dungeon");
        assertEquals(other, setUp(pockets, 500, other, depth(12)));
        // The same depth and table as the tier-three case, but in the overworld, so the table
        // stays.
        assertEquals(DUNGEON_CHEST, setUp(server.overworld(), 600, DUNGEON_CHEST, depth(12)));
    }
}
