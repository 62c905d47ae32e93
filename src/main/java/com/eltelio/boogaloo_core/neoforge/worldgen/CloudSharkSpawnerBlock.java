/*
 * A cloud-like block that, on random ticks, spawns an antarchy stratoshark two blocks above
 * itself. It does this only when a living player is near and few sharks are already around. It
 * lets all light through and hides its faces against itself and antarchy cloud blocks.
 */
package com.eltelio.boogaloo_core.neoforge.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class CloudSharkSpawnerBlock extends Block {
    private static final ResourceLocation STRATOSHARK = ResourceLocation.fromNamespaceAndPath("antarchy", "stratoshark");
    private static final ResourceLocation ANTARCHY_CLOUD = ResourceLocation.fromNamespaceAndPath("antarchy", "cloud_block");
    /**
     * The radius around the block centre within which a living player must be for a spawn.
     */
    private static final double PLAYER_RANGE = 20.0;
    /**
     * Added on every side of the block's box, so the count covers a 25 by 25 by 25 area.
     */
    private static final double SHARK_CHECK_RADIUS = 12.0;
    /**
     * Spawning stops once this many living sharks are in the area.
     */
    private static final int MAX_NEARBY_SHARKS = 2;

    public CloudSharkSpawnerBlock() {
        // Random ticks drive the spawning, and the block neither blocks view nor suffocates
        // entities inside it.
        super(BlockBehaviour.Properties.of()
            .sound(SoundType.WOOL)
            .strength(1.5f, 6.0f)
            .randomTicks()
            .noOcclusion()
            .isViewBlocking((state, level, pos) -> false)
            .isSuffocating((state, level, pos) -> false));
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Nothing spawns on peaceful difficulty or without a living player within PLAYER_RANGE of
        // the block centre.
        if (level.getDifficulty() == Difficulty.PEACEFUL || !level.hasNearbyAlivePlayer(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, PLAYER_RANGE)) {
            return;
        }

        // If the shark id isn't registered, the tick simply ends.
        EntityType<?> shark = BuiltInRegistries.ENTITY_TYPE.getOptional(STRATOSHARK).orElse(null);
        if (shark == null) {
            return;
        }

        AABB area = new AABB(pos).inflate(SHARK_CHECK_RADIUS);
        // With one living shark nearby, one more spawns; with two, none does.
        if (level.getEntities(shark, area, Entity::isAlive).size() >= MAX_NEARBY_SHARKS) {
            return;
        }

        // The SPAWNER spawn type is passed, and the position two above keeps the shark clear of
        // the block.
        shark.spawn(level, pos.above(2), MobSpawnType.SPAWNER);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected boolean skipRendering(BlockState state, BlockState adjacentState, Direction direction) {
        // Faces touching this block or an antarchy cloud block are skipped, so joined clouds
        // render as one mass.
        return adjacentState.is(this)
            || BuiltInRegistries.BLOCK.getKey(adjacentState.getBlock()).equals(ANTARCHY_CLOUD)
            || super.skipRendering(state, adjacentState, direction);
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    @Override
    protected int getLightBlock(BlockState state, BlockGetter level, BlockPos pos) {
        return 0;
    }
}
