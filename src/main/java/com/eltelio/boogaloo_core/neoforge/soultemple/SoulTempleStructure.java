package com.eltelio.boogaloo_core.neoforge.soultemple;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * The soul temple: a mountain piece filling a large cavity below its ceiling,
 * with the temple template set into it.
 *
 * <p>Generation looks for a cave ceiling in the chunk's center column and
 * places the mountain tip 44 to 52 blocks below it. If there is no ceiling,
 * the temple would reach too close to the world floor, or the column between
 * ceiling and temple bottom is not open air, nothing is generated.
 */
public final class SoulTempleStructure extends Structure {

    public static final MapCodec<SoulTempleStructure> CODEC = simpleCodec(SoulTempleStructure::new);

    /** Minimum distance of the mountain tip below the cavity ceiling. */
    private static final int MIN_DEPTH = 44;
    /** Random extra depth rolled per placement. */
    private static final int EXTRA_DEPTH = 9;
    /** Y where the downward search for the cavity ceiling starts. */
    private static final int ROOF_SEARCH_TOP = -2;

    public SoulTempleStructure(Structure.StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext context) {
        ChunkPos chunkPos = context.chunkPos();
        // Only the chunk's center column is tested; the rest of the footprint is never checked.
        int x = chunkPos.getMiddleBlockX();
        int z = chunkPos.getMiddleBlockZ();
        int minY = context.heightAccessor().getMinBuildHeight();
        NoiseColumn column = context.chunkGenerator().getBaseColumn(x, z, context.heightAccessor(), context.randomState());

        int roof = findRoof(column, minY);
        if (roof == Integer.MIN_VALUE) return Optional.empty();

        WorldgenRandom random = context.random();
        // Tip sits 44 to 52 blocks below the ceiling, since nextInt(9) gives 0 to 8.
        int tipY = roof - MIN_DEPTH - random.nextInt(EXTRA_DEPTH);
        // With MOUNTAIN_FACE_Y of 54, a ceiling at -2 and depth 44 gives a tip at -46 and a temple
        // bottom at -100.
        int templeBottom = tipY - TemplePiece.MOUNTAIN_FACE_Y;
        // Keep the temple's bottom at least 16 blocks above the world floor.
        if (templeBottom < minY + 16) return Optional.empty();
        // The whole column from the ceiling down past the temple bottom must be open.
        for (int y = roof - 1; y >= templeBottom - 4; y--) {
            if (!column.getBlock(y).isAir()) return Optional.empty();
        }

        // Drawn after the depth roll so it is fixed by the same random sequence as the placement.
        long seed = random.nextLong();
        return Optional.of(new Structure.GenerationStub(new BlockPos(x, tipY, z), builder -> {
            builder.addPiece(new MountainPiece(x, z, tipY, roof, seed));
            builder.addPiece(new TemplePiece(context.structureTemplateManager(),
                    TemplePiece.originFor(x, tipY, z)));
        }));
    }

    /**
     * Scanning down from ROOF_SEARCH_TOP, the lowest block of the first solid
     * layer that has air below it (the cavity ceiling), or MIN_VALUE if none.
     */
    private static int findRoof(NoiseColumn column, int minY) {
        boolean solid = false;
        // Scanning stops above minY, so the floor block itself is never read.
        for (int y = ROOF_SEARCH_TOP; y > minY; y--) {
            if (!column.getBlock(y).isAir()) {
                solid = true;
            } else if (solid) {
                // The air just below the solid run was found, so the ceiling is the solid block
                // one above it.
                return y + 1;
            }
        }
        // Means no ceiling; the caller compares against this exact value.
        return Integer.MIN_VALUE;
    }

    @Override
    public StructureType<?> type() {
        return SoulTempleRegistries.STRUCTURE.get();
    }
}
