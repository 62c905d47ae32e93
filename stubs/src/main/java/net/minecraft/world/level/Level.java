// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.Level: plain holder of blocks, block entities, entities, time, weather and rules.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.capabilities.BlockCapability;
import org.jetbrains.annotations.Nullable;

public abstract class Level extends net.neoforged.neoforge.attachment.AttachmentHolder implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.withDefaultNamespace("the_end"));

    private static final float[] MOON_BRIGHTNESS_PER_PHASE = {1.0F, 0.75F, 0.5F, 0.25F, 0.0F, 0.25F, 0.5F, 0.75F};

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    private long gameTime;
    private long dayTime;
    private float rainLevel;
    private Difficulty difficulty = Difficulty.NORMAL;
    private BlockPos sharedSpawnPos = BlockPos.ZERO;
    private float sharedSpawnAngle;
    @Nullable
    private Holder<Biome> biome;
    @Nullable
    private DamageSources damageSources;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        if (NETHER.equals(dimension)) {
            this.dimensionType = new DimensionType(OptionalLong.of(18000L), false, true, true, false, 8.0, false, true,
                    0, 256, 128);
        } else if (END.equals(dimension)) {
            this.dimensionType = new DimensionType(OptionalLong.of(6000L), false, false, false, false, 1.0, false,
                    false, 0, 256, 256);
        } else {
            this.dimensionType = new DimensionType(OptionalLong.empty(), true, false, false, true, 1.0, true, false,
                    -64, 384, 384);
        }
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public DimensionType dimensionType() {
        return dimensionType;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    public int getHeight() {
        return dimensionType.height();
    }

    @Override
    public int getMinBuildHeight() {
        return dimensionType.minY();
    }

    @Override
    public int getSeaLevel() {
        return 63;
    }

    // ---- blocks ----

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        // Any position without an entry reads as plain air, outside the build height too;
        // Minecraft gives void air beyond the build limits.
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        BlockPos key = pos.immutable();
        BlockState old = getBlockState(key);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        BlockEntity existing = blockEntities.get(key);
        if (existing != null && old.getBlock() != state.getBlock()) {
            removeBlockEntity(key);
            existing = null;
        }
        if (existing != null) {
            existing.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.newBlockEntity(key, state);
            if (created != null) {
                setBlockEntity(created);
            }
        }
        return true;
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always leaves air; Minecraft puts back the block of the fluid there, so removing a
        // waterlogged block leaves water.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    /**
     * Does nothing here; Minecraft's server level sends the change to watching players.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public boolean isLoaded(BlockPos pos) {
        // Every position within the build height counts as loaded, as hasChunk is always true;
        // Minecraft also needs its chunk to be loaded.
        return !isOutsideBuildHeight(pos);
    }

    @Override
    public boolean hasChunk(int chunkX, int chunkZ) {
        return true;
    }

    public LevelChunk getChunk(int chunkX, int chunkZ) {
        // Builds a new LevelChunk on every call, so two calls never return the same object;
        // Minecraft returns the chunk it holds.
        return new LevelChunk(this, new ChunkPos(chunkX, chunkZ));
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, 0, z);
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) {
            pos.setY(y);
            if (type.isOpaque().test(getBlockState(pos))) {
                return y + 1;
            }
        }
        return getMinBuildHeight();
    }

    // Stand-in only: the biome every position reports.
    public void setBiome(Holder<Biome> biome) {
        this.biome = biome;
    }

    // The biome set with setBiome; otherwise the generator's biome source (ServerLevel) decides.
    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        if (biome == null && getChunkSource() instanceof net.minecraft.server.level.ServerChunkCache cache
                && cache.getGenerator() != null) {
            return cache.getGenerator().getBiomeSource().getNoiseBiome(pos.getX() >> 2, pos.getY() >> 2,
                    pos.getZ() >> 2, new net.minecraft.world.level.biome.Climate.Sampler());
        }
        if (biome == null) {
            throw new IllegalStateException("No biome set on stand-in level " + dimension.location());
        }
        return biome;
    }

    // ---- block entities ----

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos key = blockEntity.getBlockPos().immutable();
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        BlockEntity old = blockEntities.put(key, blockEntity);
        if (old != null && old != blockEntity) {
            old.setRemoved();
        }
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) {
            removed.setRemoved();
        }
    }

    // Stand-in only: every block entity of the level, keyed by position.
    public Map<BlockPos, BlockEntity> blockEntities() {
        return blockEntities;
    }

    // ---- entities ----

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.containsKey(entity.getUUID())) {
            return false;
        }
        entities.put(entity.getUUID(), entity);
        entity.setLevelCallback(new EntityInLevelCallback() {
            @Override
            public void onMove() {
            }

            @Override
            public void onRemove(Entity.RemovalReason reason) {
                entities.remove(entity.getUUID(), entity);
            }
        });
        return true;
    }

    protected Collection<Entity> entityList() {
        List<Entity> live = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (!entity.isRemoved()) {
                live.add(entity);
            }
        }
        return live;
    }

    @Nullable
    public Entity getEntity(int id) {
        for (Entity entity : entityList()) {
            if (entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }

    @Override
    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> result = new ArrayList<>();
        for (Entity entity : entityList()) {
            if (entity != except && box.intersects(entity.getBoundingBox()) && predicate.test(entity)) {
                result.add(entity);
            }
        }
        return result;
    }

    @Override
    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (Entity entity : entityList()) {
            T cast = test.tryCast(entity);
            if (cast != null && box.intersects(entity.getBoundingBox()) && predicate.test(cast)) {
                result.add(cast);
            }
        }
        return result;
    }

    @Override
    public List<? extends Player> players() {
        List<Player> result = new ArrayList<>();
        for (Entity entity : entityList()) {
            if (entity instanceof Player player) {
                result.add(player);
            }
        }
        return result;
    }

    // ---- time, weather, difficulty, rules ----

    public long getGameTime() {
        return gameTime;
    }

    // Stand-in only: sets the game time.
    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    // Stand-in only on Level (real: ServerLevel.setDayTime).
    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public boolean isDay() {
        // Decided from the time of day alone: after floorMod, 0 to 12999 and 23000 to 23999 are
        // day, so dayTime 37000 (13000) is night; Minecraft checks how far the sky is darkened,
        // which rain and thunder also raise.
        long t = Math.floorMod(getDayTime(), 24000L);
        return !dimensionType.hasFixedTime() && (t < 13000L || t >= 23000L);
    }

    public boolean isNight() {
        return !dimensionType.hasFixedTime() && !isDay();
    }

    public int getMoonPhase() {
        return dimensionType.moonPhase(getDayTime());
    }

    public float getMoonBrightness() {
        return MOON_BRIGHTNESS_PER_PHASE[getMoonPhase()];
    }

    public float getRainLevel(float partialTick) {
        // partialTick is ignored; Minecraft blends the previous and current rain level by it.
        return rainLevel;
    }

    public boolean isRaining() {
        return getRainLevel(1.0F) > 0.2;
    }

    public boolean isRainingAt(BlockPos pos) {
        // Skips the biome check: Minecraft also needs the biome's precipitation at pos to be rain,
        // so snowy or dry biomes give false there.
        return isRaining() && canSeeSky(pos) && getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) <= pos.getY();
    }

    @Override
    public Difficulty getDifficulty() {
        return difficulty;
    }

    @Override
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // Inhabited time is always 0 and the moon brightness is always used; Minecraft passes the
        // chunk's inhabited time and brightness when the chunk is present, and 0 for both
        // otherwise.
        return new DifficultyInstance(getDifficulty(), getDayTime(), 0L, getMoonBrightness());
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public BlockPos getSharedSpawnPos() {
        return sharedSpawnPos;
    }

    public float getSharedSpawnAngle() {
        return sharedSpawnAngle;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Nullable
    @Override
    public MinecraftServer getServer() {
        return null;
    }

    // NeoForge ILevelExtension method, kept here.
    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
        return capability.getCapability(this, pos, null, null, context);
    }

    public abstract RecipeManager getRecipeManager();

    public abstract Scoreboard getScoreboard();

    public DamageSources damageSources() {
        if (damageSources == null) {
            damageSources = new DamageSources(registryAccess());
        }
        return damageSources;
    }

    // ---- effects (not simulated) ----

    // Stand-in only: every sound played at a position in this level, in order.
    public final java.util.List<PlayedSound> playedSounds = new java.util.ArrayList<>();

    public record PlayedSound(net.minecraft.world.phys.Vec3 pos, SoundEvent sound, SoundSource source) {
    }

    @Override
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        // Volume, pitch and player are not kept, and no sound is sent to anyone.
        playedSounds.add(new PlayedSound(new net.minecraft.world.phys.Vec3(x, y, z), sound, source));
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    @Override
    public void levelEvent(@Nullable Player player, int type, BlockPos pos, int data) {
    }

    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        // Every interaction but NONE becomes DESTROY, with no mobGriefing or decay rule, and the
        // blast is never carried out; Minecraft maps each interaction through the game rules,
        // TRIGGER to TRIGGER_BLOCK, and runs the explosion.
        return new Explosion(this, source, x, y, z, radius, false, interaction == ExplosionInteraction.NONE
                ? Explosion.BlockInteraction.KEEP : Explosion.BlockInteraction.DESTROY);
    }

    @Override
    public void close() {
    }

    public enum ExplosionInteraction {
        NONE,
        BLOCK,
        MOB,
        TNT,
        TRIGGER
    }
}
