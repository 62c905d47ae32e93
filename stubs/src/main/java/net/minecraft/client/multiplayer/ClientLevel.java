// Stand-in for Minecraft 1.21.1 net.minecraft.client.multiplayer.ClientLevel: a client-side Level holding what it is given.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
    private final RecipeManager recipeManager = new RecipeManager();
    private final Scoreboard scoreboard = new Scoreboard();
    private final ChunkSource chunkSource = new ChunkSource() {
        @Override
        public LevelChunk getChunkNow(int chunkX, int chunkZ) {
            // Every chunk lookup gives null in this stub. The real client chunk cache returns
            // loaded chunks.
            return null;
        }

        @Override
        public BlockGetter getLevel() {
            return ClientLevel.this;
        }
    };

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    @Override
    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    @Override
    public RegistryAccess registryAccess() {
        // This stub builds registries from the built-in ones alone. The real client level returns
        // its connection's registries.
        return RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    }

    @Override
    public ChunkSource getChunkSource() {
        return chunkSource;
    }

    @Override
    public Scoreboard getScoreboard() {
        return scoreboard;
    }
}
