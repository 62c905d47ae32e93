// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.levelgen.structure.StructurePiece: a box-bounded part of a structure.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
    private final StructurePieceType type;
    protected int genDepth;
    protected BoundingBox boundingBox;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
        this.type = type;
        this.genDepth = genDepth;
        this.boundingBox = boundingBox;
    }

    public StructurePiece(StructurePieceType type, CompoundTag tag) {
        // A tag without BB gives a one-block box at the origin here; the real constructor fails.
        this(type, tag.getInt("GD"), tag.contains("BB") ? boxFrom(tag.getIntArray("BB")) : new BoundingBox(0, 0, 0, 0, 0, 0));
    }

    private static BoundingBox boxFrom(int[] v) {
        return new BoundingBox(v[0], v[1], v[2], v[3], v[4], v[5]);
    }

    // The saved form: box and depth (the keys the tag constructor reads), then the piece's own data.
    public final CompoundTag createTag(StructurePieceSerializationContext context) {
        // No id or orientation key is written here, unlike the real method.
        CompoundTag tag = new CompoundTag();
        tag.putIntArray("BB", new int[] {boundingBox.minX(), boundingBox.minY(), boundingBox.minZ(),
                boundingBox.maxX(), boundingBox.maxY(), boundingBox.maxZ()});
        tag.putInt("GD", genDepth);
        addAdditionalSaveData(context, tag);
        return tag;
    }

    protected abstract void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag);

    public abstract void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
            RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pos);

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }
}
