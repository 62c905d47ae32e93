// Stand-in for Minecraft 1.21.1 net.minecraft.server.level.ServerChunkCache: chunk views, generator and region tickets of a ServerLevel.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.RandomState;
import org.jetbrains.annotations.Nullable;

public class ServerChunkCache extends ChunkSource {
    public final ServerLevel level;
    @Nullable
    private final ChunkGenerator generator;
    @Nullable
    private ChunkGeneratorStructureState generatorState;
    // Stand-in only: region tickets currently held, as (type, pos, distance, value).
    public final List<Ticket> tickets = new ArrayList<>();

    public ServerChunkCache(ServerLevel level, @Nullable ChunkGenerator generator) {
        this.level = level;
        this.generator = generator;
    }

    @Nullable
    @Override
    public LevelChunk getChunkNow(int chunkX, int chunkZ) {
        return level.getChunk(chunkX, chunkZ);
    }

    @Override
    public ServerLevel getLevel() {
        return level;
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }

    public ChunkGeneratorStructureState getGeneratorState() {
        if (generatorState == null) {
            generatorState = generator.createState(List.of(), new RandomState(level.getSeed()), level.getSeed());
        }
        return generatorState;
    }

    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
        // This only records the ticket and loads no chunks, unlike Minecraft.
        tickets.add(new Ticket(type, pos, distance, value));
    }

    public <T> void removeRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.remove(new Ticket(type, pos, distance, value));
    }

    // Sends to the entity itself when it is a player, and to every other player of the level.
    public void broadcastAndSend(Entity entity, Packet<?> packet) {
        // Every player in the level gets the packet here, tracking or not; Minecraft sends it only
        // to players tracking the entity, plus the entity itself if it is a player.
        for (ServerPlayer player : level.players()) {
            player.connection.send(packet);
        }
    }

    public record Ticket(TicketType<?> type, ChunkPos pos, int distance, Object value) {
    }
}
