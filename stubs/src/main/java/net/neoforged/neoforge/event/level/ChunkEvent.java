// Stand-in for NeoForge net.neoforged.neoforge.event.level.ChunkEvent: events about one chunk.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;

public abstract class ChunkEvent extends LevelEvent {
    private final ChunkAccess chunk;

    public ChunkEvent(ChunkAccess chunk, LevelAccessor level) {
        super(level);
        this.chunk = chunk;
    }

    public ChunkAccess getChunk() {
        return chunk;
    }

    public static class Load extends ChunkEvent {
        private final boolean newChunk;

        public Load(LevelChunk chunk, boolean newChunk) {
            super(chunk, chunk.getLevel());
            this.newChunk = newChunk;
        }

        @Override
        public LevelChunk getChunk() {
            return (LevelChunk) super.getChunk();
        }

        public boolean isNewChunk() {
            return newChunk;
        }
    }
}
