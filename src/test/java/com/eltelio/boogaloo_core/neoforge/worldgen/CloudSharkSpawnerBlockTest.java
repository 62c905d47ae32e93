/*
 * Random-ticks the cloud shark spawner block in the overworld of a test server loaded with the
 * antarchy namespace, then counts stratosharks within 12 blocks. The tests vary the difficulty,
 * how far east the player stands and how many sharks are already there. Each call uses its own
 * spot 200 blocks apart on x, so sharks from earlier calls fall outside later search boxes.
 */
package com.eltelio.boogaloo_core.neoforge.worldgen;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.registry.CloudSharkSpawnerContent;
import com.eltelio.antarchy.content.entity.stratoshark.StratosharkEntity;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.*;

class CloudSharkSpawnerBlockTest {
    private static StandInServer server;
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("antarchy"));
        level = server.overworld();
        // Antarchy registers its stratoshark type.
        StratosharkEntity.TYPE.getClass();
    }

    /**
     * Puts the difficulty back after each test, so a failing peaceful test leaves no PEACEFUL
     * behind.
     */
    @AfterEach
    void normal() {
        server.getWorldData().setDifficulty(Difficulty.NORMAL);
    }

    /** Puts the player {@code playerDistance} blocks east of the spawner and the given number of sharks around it, then ticks it. */
    private static List<Entity> tick(BlockPos pos, double playerDistance, int sharks) {
        server.player.moveTo(pos.getX() + 0.5 + playerDistance, pos.getY() + 0.5, pos.getZ() + 0.5);
        for (int i = 0; i < sharks; i++) {
            StratosharkEntity shark = StratosharkEntity.TYPE.create(level);
            // Existing sharks line up from 3 blocks east of the spawner, one block apart.
            shark.moveTo(pos.getX() + 3 + i, pos.getY(), pos.getZ());
            level.addFreshEntity(shark);
        }
        // Seed 1 fixes the outcome of the random tick.
        CloudSharkSpawnerContent.BLOCK.get().defaultBlockState().randomTick(level, pos, RandomSource.create(1L));
        // Counts every shark in the block's box grown by 12 in each direction, old and new alike.
        return level.getEntities((Entity) null, new AABB(pos).inflate(12.0D), entity -> entity instanceof StratosharkEntity);
    }

    // WG-12
    @Test
    void cloudSharkSpawner() {
        BlockPos pos = new BlockPos(1200, 150, 1200);
        List<Entity> sharks = tick(pos, 5.0D, 1);
        // One shark placed beforehand plus one spawned; the new one sits at the block's centre in
        // x and z, two blocks above its base.
        assertEquals(2, sharks.size());
        assertEquals(1, sharks.stream().filter(shark -> shark.position().equals(new Vec3(1200.5, 152, 1200.5))).count());
    }

    @Test
    void noSpawnOnPeacefulWithoutPlayerOrWithTwoSharks() {
        server.getWorldData().setDifficulty(Difficulty.PEACEFUL);
        assertEquals(0, tick(new BlockPos(1400, 150, 1200), 5.0D, 0).size());
        server.getWorldData().setDifficulty(Difficulty.NORMAL);
        // The player 20 blocks away is out of range.
        assertEquals(0, tick(new BlockPos(1600, 150, 1200), 20.0D, 0).size());
        // At 19 blocks the player is in range and one shark spawns.
        assertEquals(1, tick(new BlockPos(1800, 150, 1200), 19.0D, 0).size());
        // With two sharks already present, none is added.
        assertEquals(2, tick(new BlockPos(2000, 150, 1200), 5.0D, 2).size());
    }
}
