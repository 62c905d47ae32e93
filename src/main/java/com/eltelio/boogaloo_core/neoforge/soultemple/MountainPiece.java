package com.eltelio.boogaloo_core.neoforge.soultemple;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.XoroshiroRandomSource;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.synth.SimplexNoise;

/**
 * The rock mass the temple sits in. Around the center column the surface is a
 * flat elliptical tip; past it the surface rises outward with noise, and every
 * column is filled with rock from that surface up towards the cavity ceiling.
 */
public final class MountainPiece extends StructurePiece {

    /**
     * Profile. TIP_X / TIP_Z are the half-axes of the flat tip ellipse,
     * STEEPNESS scales the outward rise, and REACH_X / REACH_Z are the piece's
     * horizontal half-extents.
     */
    private static final double TIP_X = 15.0D;
    private static final double TIP_Z = 21.0D;
    private static final double STEEPNESS = 1.15D;
    private static final int REACH_X = 56;
    private static final int REACH_Z = 78;

    private final int centerX;
    private final int centerZ;
    /** Surface height of the flat tip around the center column. */
    private final int tipY;
    /** Ceiling of the cavity the mountain fills up to. */
    private final int roofY;
    /** Noise seed, stored so every chunk of the piece builds the same shape. */
    private final long seed;

    public MountainPiece(int centerX, int centerZ, int tipY, int roofY, long seed) {
        // The box's bottom is the tip height and its top four blocks above the ceiling, which is
        // the same top the fill loop uses.
        super(SoulTempleRegistries.MOUNTAIN_PIECE.get(), 0, new BoundingBox(
                centerX - REACH_X, tipY, centerZ - REACH_Z,
                centerX + REACH_X, roofY + 4, centerZ + REACH_Z));
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.tipY = tipY;
        this.roofY = roofY;
        this.seed = seed;
    }

    public MountainPiece(StructurePieceSerializationContext context, CompoundTag tag) {
        super(SoulTempleRegistries.MOUNTAIN_PIECE.get(), tag);
        // Keys must match addAdditionalSaveData, or pieces loaded from saved chunks rebuild a
        // different shape.
        this.centerX = tag.getInt("CX");
        this.centerZ = tag.getInt("CZ");
        this.tipY = tag.getInt("Tip");
        this.roofY = tag.getInt("Roof");
        this.seed = tag.getLong("Seed");
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        // Everything surfaceY depends on is saved, so a reloaded piece generates exactly like a
        // freshly created one.
        tag.putInt("CX", this.centerX);
        tag.putInt("CZ", this.centerZ);
        tag.putInt("Tip", this.tipY);
        tag.putInt("Roof", this.roofY);
        tag.putLong("Seed", this.seed);
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
                            RandomSource random, BoundingBox chunkBox, ChunkPos chunk, BlockPos pivot) {
        // Built from the stored seed on every call, so each chunk of the piece sees the same noise
        // field and the surface joins up across chunk borders.
        SimplexNoise noise = new SimplexNoise(new XoroshiroRandomSource(this.seed));
        BlockState rock = block("dream_sandstone");
        BlockState cap = block("nyxite");

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Clamp to both boxes: postProcess runs once per chunk the piece touches and may only
        // write inside that chunk's box.
        int minX = Math.max(chunkBox.minX(), this.boundingBox.minX());
        int maxX = Math.min(chunkBox.maxX(), this.boundingBox.maxX());
        int minZ = Math.max(chunkBox.minZ(), this.boundingBox.minZ());
        int maxZ = Math.min(chunkBox.maxZ(), this.boundingBox.maxZ());

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                int surface = this.surfaceY(noise, x, z);
                // Columns whose surface climbs above the cavity ceiling get no rock at all.
                if (surface > this.roofY) continue;

                // Fill upward from the surface, stopping at the first block
                // that is already there; the lowest three layers use the first block.
                for (int y = surface; y <= this.roofY + 4; y++) {
                    cursor.set(x, y, z);
                    // Stops at existing terrain, so the mountain only fills air and never
                    // overwrites the cavity walls or blocks placed before it.
                    if (!level.getBlockState(cursor).isAir()) break;
                    // Flag 2 sends the change to clients without neighbor updates. Layers 0 to 2
                    // above the surface take the first block, everything higher the second.
                    level.setBlock(cursor, y - surface < 3 ? rock : cap, Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    /**
     * The mountain's surface at a column: flat over the tip ellipse, then
     * rising outward past it, with large and small noise added in gradually.
     */
    private int surfaceY(SimplexNoise noise, int x, int z) {
        // Elliptical distance in units of the tip half-axes: 1.0 is the tip's edge. Example: 30
        // blocks out along X gives 30 / 15 = 2.0.
        double radial = Math.sqrt(square((x - this.centerX) / TIP_X) + square((z - this.centerZ) / TIP_Z));
        if (radial <= 1.0D) return this.tipY;
        // Rises 18 blocks per tip radius past the edge; at radial 2.0 that is 18, times STEEPNESS
        // gives about 20.7.
        double slope = (radial - 1.0D) * 36.0D / 2.0D;
        // Two octaves: a broad one of amplitude 5 and a fine one of amplitude 1.5.
        double relief = noise.getValue(x * 0.05D, z * 0.05D) * 5.0D + noise.getValue(x * 0.18D, z * 0.18D) * 1.5D;
        // Noise fades in over the first tip radius past the edge, so the surface has no step where
        // it leaves the flat tip.
        return this.tipY + (int) Math.round(slope * STEEPNESS + relief * Math.min(1.0D, radial - 1.0D));
    }

    private static double square(double value) {
        return value * value;
    }

    private static BlockState block(String path) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("antarchy", path)).defaultBlockState();
    }
}
