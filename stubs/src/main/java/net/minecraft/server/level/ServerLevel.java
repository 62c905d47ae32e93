// Stand-in for Minecraft 1.21.1 net.minecraft.server.level.ServerLevel: a Level owned by a MinecraftServer; no ticking beyond time.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.scores.Scoreboard;
import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final StructureManager structureManager;
    private long seed;

    // Stand-in constructor: the real one takes the level storage, level data and stem; generator may be null.
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, @Nullable ChunkGenerator generator) {
        super(dimension, false);
        this.server = server;
        this.chunkSource = new ServerChunkCache(this, generator);
        this.structureManager = new StructureManager(this);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    @Override
    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    @Override
    public RecipeManager getRecipeManager() {
        return server.getRecipeManager();
    }

    @Override
    public Scoreboard getScoreboard() {
        return server.getScoreboard();
    }

    // Difficulty and rules come from the server's world data when it has one.
    @Override
    public Difficulty getDifficulty() {
        return server.getWorldData() != null ? server.getWorldData().getDifficulty() : super.getDifficulty();
    }

    @Override
    public GameRules getGameRules() {
        return server.getWorldData() != null ? server.getWorldData().getGameRules() : super.getGameRules();
    }

    public StructureTemplateManager getStructureManager() {
        return server.getStructureManager();
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    @Override
    public long getSeed() {
        return seed;
    }

    // Advances game time, and day time while the daylight rule is on.
    public void tick(BooleanSupplier hasTimeLeft) {
        // hasTimeLeft is ignored and only the clocks move; Minecraft also ticks weather, chunks,
        // entities and block events here.
        setGameTime(getGameTime() + 1L);
        if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) {
            setDayTime(getDayTime() + 1L);
        }
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> result = new ArrayList<>();
        for (Entity entity : entityList()) {
            if (entity instanceof ServerPlayer player) {
                result.add(player);
            }
        }
        return result;
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        for (Entity entity : entityList()) {
            if (entity.getUUID().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    public <T extends Entity> List<? extends T> getEntities(EntityTypeTest<Entity, T> test, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (Entity entity : entityList()) {
            T cast = test.tryCast(entity);
            if (cast != null && predicate.test(cast)) {
                result.add(cast);
            }
        }
        return result;
    }

    // No spawn protection or world border in the stand-in.
    public boolean mayInteract(Player player, BlockPos pos) {
        return true;
    }

    public Iterable<Entity> getAllEntities() {
        return entityList();
    }

    public void addDuringTeleport(Entity entity) {
        addFreshEntity(entity);
    }

    // Particles are not simulated; returns how many players would receive them.
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        return players().size();
    }

    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T type, boolean longDistance,
            double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        // Distance and longDistance are ignored and no packet is sent; Minecraft also requires the
        // player to be within 32 blocks, or 512 with longDistance, and then sends the packet.
        return player.level() == this;
    }

    @Override
    public String toString() {
        // This names the dimension, where Minecraft names the level by the world's name.
        return "ServerLevel[" + dimension().location() + "]";
    }
}
