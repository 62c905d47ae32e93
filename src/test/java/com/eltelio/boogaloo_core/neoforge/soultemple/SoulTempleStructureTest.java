/*
 * Runs SoulTempleStructure.findGenerationPoint against a chunk generator that returns one prepared
 * NoiseColumn for every x and z. Placement therefore depends only on that column and the given
 * world height range. The tests check rejection for a world that is too shallow, a column with no
 * ceiling and a blocked cavity. For a deep cavity they check the stub's position and the two
 * pieces its generator builds, read back through their saved tags.
 */
package com.eltelio.boogaloo_core.neoforge.soultemple;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import com.mojang.serialization.MapCodec;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SoulTempleStructureTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start();
    }

    /** A column of air from minY with stone from y -2 down to y -10 (the cavity ceiling), plus extra stone at the given heights. */
    private static Optional<Structure.GenerationStub> find(int minY, int height, int... extraStone) {
        // Index 0 of the array is minY. NoiseColumn.setBlock takes absolute heights, so every y
        // passed in must lie in [minY, minY + height).
        BlockState[] blocks = new BlockState[height];
        Arrays.fill(blocks, Blocks.AIR.defaultBlockState());
        NoiseColumn column = new NoiseColumn(minY, blocks);
        // This stone band is the cavity ceiling. Everything under y -10, down to minY, stays air
        // unless extraStone adds blocks.
        for (int y = -10; y <= -2; y++) column.setBlock(y, Blocks.STONE.defaultBlockState());
        for (int y : extraStone) column.setBlock(y, Blocks.STONE.defaultBlockState());
        return find(minY, height, column);
    }

    private static Optional<Structure.GenerationStub> find(int minY, int height, NoiseColumn column) {
        // Only the height and the minimum build height are given. With minY -256 and height 576
        // the world tops out at 320.
        LevelHeightAccessor heights = new LevelHeightAccessor() {
            public int getHeight() { return height; }
            public int getMinBuildHeight() { return minY; }
        };
        // The generator's codec and biome source are null. Only the sea level (63) and the base
        // column are given real answers.
        ChunkGenerator generator = new ChunkGenerator(null) {
            protected MapCodec<? extends ChunkGenerator> codec() { return null; }
            public int getSeaLevel() { return 63; }
            public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor h, RandomState r) { return column; }
        };
        SoulTempleStructure structure = new SoulTempleStructure(new Structure.StructureSettings(HolderSet.direct()));
        // The context uses chunk (0, 0), seed 42 and a biome check that accepts every biome, so
        // the column alone decides the outcome.
        return structure.findGenerationPoint(new Structure.GenerationContext(server.registryAccess(), generator, null,
                new RandomState(1L), new StructureTemplateManager(), new WorldgenRandom(42L), 42L, new ChunkPos(0, 0), heights, b -> true));
    }

    // WG-6
    @Test
    void soulTempleStructure() {
        // Ceiling at -10: the temple bottom (<= -108) would sit below minY + 16 = -48.
        assertTrue(find(-64, 384).isEmpty());
        // The structure reports the type registered in SoulTempleRegistries.
        assertEquals(SoulTempleRegistries.STRUCTURE.get(), new SoulTempleStructure(new Structure.StructureSettings(HolderSet.direct())).type());
    }

    @Test
    void deepCavityGivesMountainAndTemple() {
        // This column is deep enough for a stub: the world runs from -256 to 320, and the ceiling
        // is at -10.
        Structure.GenerationStub stub = find(-256, 576).orElseThrow();
        int tip = stub.position().getY();
        // With the ceiling at -10, the tip must lie 44 to 52 blocks below it, which is between -62
        // and -54.
        assertTrue(tip <= -10 - 44 && tip >= -10 - 52, "tip " + tip);
        // The chunk's centre column.
        int middle = new ChunkPos(0, 0).getMiddleBlockX();
        assertEquals(middle, stub.position().getX());
        assertEquals(middle, stub.position().getZ());
        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        // The stub carries an Either, and its left side is a pieces generator that fills the
        // builder.
        stub.generator().left().orElseThrow().accept(builder);
        List<StructurePiece> pieces = builder.build().pieces();
        // The mountain piece comes first and the temple piece second.
        assertEquals(2, pieces.size());
        assertInstanceOf(MountainPiece.class, pieces.get(0));
        // The mountain's box reaches the ceiling plus 4, which is -6.
        assertEquals(-10 + 4, pieces.get(0).getBoundingBox().maxY());
        assertInstanceOf(TemplePiece.class, pieces.get(1));
        CompoundTag temple = pieces.get(1).createTag(new StructurePieceSerializationContext(null, server.registryAccess(), null));
        // The temple's saved origin equals TemplePiece.originFor applied to the stub's centre
        // column and tip.
        assertEquals(TemplePiece.originFor(middle, tip, middle), new BlockPos(temple.getInt("TPX"), temple.getInt("TPY"), temple.getInt("TPZ")));
        assertEquals("boogaloo_core:soul_temple/soul_temple", temple.getString("Template"));
    }

    @Test
    void noCeilingOrBlockedColumnGivesNoStub() {
        BlockState[] air = new BlockState[576];
        Arrays.fill(air, Blocks.AIR.defaultBlockState());
        // This column is all air, so there is no stone band to act as a ceiling.
        assertTrue(find(-256, 576, new NoiseColumn(-256, air)).isEmpty());
        // A block inside the cavity, below the ceiling and above the temple bottom.
        assertTrue(find(-256, 576, -80).isEmpty());
    }
}
