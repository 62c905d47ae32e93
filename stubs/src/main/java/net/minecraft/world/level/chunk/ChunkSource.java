// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.chunk.ChunkSource: gives chunks of a level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.BlockGetter;
import org.jetbrains.annotations.Nullable;

public abstract class ChunkSource implements AutoCloseable {
    @Nullable
    public abstract LevelChunk getChunkNow(int chunkX, int chunkZ);

    public abstract BlockGetter getLevel();

    @Override
    public void close() {
    }
}
