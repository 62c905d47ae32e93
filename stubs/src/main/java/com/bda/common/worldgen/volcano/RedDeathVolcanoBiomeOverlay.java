// Stand-in for the BDA mod: com.bda.common.worldgen.volcano.RedDeathVolcanoBiomeOverlay, the overlay island per server as plain state.
package com.bda.common.worldgen.volcano;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public final class RedDeathVolcanoBiomeOverlay {
    private static final Map<MinecraftServer, Context> CONTEXTS = new WeakHashMap<>();

    public record Context(ResourceKey<Level> dimension, ChunkPos startChunk, BlockPos center, BlockPos beachSpawn) {
    }

    public static Optional<Context> context(MinecraftServer server) {
        return Optional.ofNullable(CONTEXTS.get(server));
    }
}
