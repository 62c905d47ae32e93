/*
 * Checks that a MountainPiece saves its five constructor values to NBT and reads them back, and
 * shows how postProcess fills rock into a level, limited to a chunk box. Class setup registers two
 * plain rock blocks under another namespace. The fill assertions then look those blocks up by
 * their ids to check which material sits at which height. Each fill assertion traces one column
 * relative to the piece's centre, its tip and its ceiling.
 */
package com.eltelio.boogaloo_core.neoforge.soultemple;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MountainPieceTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start();
        // Antarchy's rock blocks, as the antarchy mod registers them.
        for (String path : new String[] {"dream_sandstone", "nyxite"}) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("antarchy", path);
            // The guard makes setup repeatable when the shared block registry already holds these
            // ids.
            if (!BuiltInRegistries.BLOCK.containsKey(id)) {
                Registry.register(BuiltInRegistries.BLOCK, id, new Block(BlockBehaviour.Properties.of()));
            }
        }
    }

    /**
     * Looks a block up by path in the same namespace that setup registered.
     */
    private static Block antarchy(String path) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("antarchy", path));
    }

    // WG-7
    @Test
    void templeMountainPiece() {
        StructurePieceSerializationContext context = new StructurePieceSerializationContext(null, server.registryAccess(),
                new StructureTemplateManager());
        // The arguments map in order to the tags CX, CZ, Tip, Roof and Seed. The assertions below
        // trace each one: 100, 200, -46, -2 and 1234.
        MountainPiece piece = new MountainPiece(100, 200, -46, -2, 1234L);
        CompoundTag saved = piece.createTag(context);
        assertEquals(100, saved.getInt("CX"));
        assertEquals(200, saved.getInt("CZ"));
        assertEquals(-46, saved.getInt("Tip"));
        assertEquals(-2, saved.getInt("Roof"));
        assertEquals(1234L, saved.getLong("Seed"));
        // Reading the tag back and saving again gives an equal tag, so every saved field is
        // restored by the loading constructor.
        assertEquals(saved, new MountainPiece(context, saved).createTag(context));
    }

    @Test
    void fillsAirFromTheSurfaceUpToTheCeilingInsideTheChunkBox() {
        ServerLevel level = server.overworld();
        // Centre column (0, 1000), tip at y 10, ceiling at y 40, seed 7.
        MountainPiece piece = new MountainPiece(0, 1000, 10, 40, 7L);
        // Existing stone at y 30 in the centre column shows that filling stops at a solid block
        // instead of overwriting it.
        level.setBlock(new BlockPos(0, 30, 1000), Blocks.STONE.defaultBlockState(), 3);
        // The box spans x 0 to 55 and z 992 to 1007, which is a single chunk row along z. Chunk z
        // 62 times 16 gives 992.
        BoundingBox chunks = new BoundingBox(0, -64, 992, 55, 319, 1007);
        piece.postProcess(level, level.structureManager(), null, RandomSource.create(1L), chunks, new ChunkPos(0, 62), BlockPos.ZERO);
        // Centre column: three rock layers from the tip, cap above, stopping at the existing stone.
        for (int y = 10; y <= 12; y++) assertEquals(antarchy("dream_sandstone"), level.getBlockState(new BlockPos(0, y, 1000)).getBlock());
        // Trace of the centre column: y 10 to 12 take the first rock, y 13 to 29 take the second,
        // y 30 is the stone placed above, and y 31 stays air.
        for (int y = 13; y <= 29; y++) assertEquals(antarchy("nyxite"), level.getBlockState(new BlockPos(0, y, 1000)).getBlock());
        assertTrue(level.getBlockState(new BlockPos(0, 31, 1000)).isAir());
        // Another tip column reaches the ceiling + 4 and no further.
        assertEquals(antarchy("nyxite"), level.getBlockState(new BlockPos(5, 44, 1000)).getBlock());
        // At x 5 the rock tops out at 44, the ceiling 40 plus 4.
        assertTrue(level.getBlockState(new BlockPos(5, 45, 1000)).isAir());
        // 50 blocks out the surface (about 58 to 65) is above the ceiling at 40: no rock at all.
        for (int y = 0; y <= 50; y++) assertTrue(level.getBlockState(new BlockPos(50, y, 1000)).isAir(), "y " + y);
        // Outside the given box nothing is written.
        assertTrue(level.getBlockState(new BlockPos(-1, 10, 1000)).isAir());
        // x -1 lies just before the box's minimum x of 0, and z 1008 lies just past its maximum z
        // of 1007.
        assertTrue(level.getBlockState(new BlockPos(0, 10, 1008)).isAir());
    }
}
