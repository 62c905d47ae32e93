// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.chunk.ChunkAccess: a 16x16 column of a level.
package net.minecraft.world.level.chunk;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class ChunkAccess implements BlockGetter {
    protected final ChunkPos chunkPos;

    protected ChunkAccess(ChunkPos chunkPos) {
        this.chunkPos = chunkPos;
    }

    public ChunkPos getPos() {
        return chunkPos;
    }

    public abstract Map<BlockPos, BlockEntity> getBlockEntities();

    private LevelChunkSection[] sections;

    public LevelChunkSection[] getSections() {
        // Sections are built on the first call from getHeight() and kept, unlike Minecraft, which
        // builds them in the constructor.
        if (sections == null) {
            sections = new LevelChunkSection[getHeight() >> 4];
            for (int i = 0; i < sections.length; i++) {
                sections[i] = new LevelChunkSection();
            }
        }
        return sections;
    }

    public LevelChunkSection getSection(int index) {
        return getSections()[index];
    }

    public int getSectionIndex(int y) {
        return (y >> 4) - (getMinBuildHeight() >> 4);
    }

    public void fillBiomesFromNoise(BiomeResolver resolver, Climate.Sampler sampler) {
        int quartX = chunkPos.getMinBlockX() >> 2;
        int quartZ = chunkPos.getMinBlockZ() >> 2;
        LevelChunkSection[] all = getSections();
        for (int i = 0; i < all.length; i++) {
            int quartY = ((getMinBuildHeight() >> 4) + i) << 2;
            for (int x = 0; x < 4; x++) {
                for (int y = 0; y < 4; y++) {
                    for (int z = 0; z < 4; z++) {
                        all[i].setNoiseBiome(x, y, z, resolver.getNoiseBiome(quartX + x, quartY + y, quartZ + z, sampler));
                    }
                }
            }
        }
    }
}
