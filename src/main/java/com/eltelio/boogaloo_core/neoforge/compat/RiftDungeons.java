/*
 * Decorates a newly generated DimDoors pocket in the dungeon pocket dimension when onPocketSetup
 * is called for it. The depth of the source location is mapped to a tier. One pass over the
 * pocket's block entities collects rift positions and retargets loot tables from tier 2 up. Open
 * floor spots are then sampled inside the pocket box away from those rifts. Mobs from the tier's
 * weighted roster, and tier-3 turrets, each take a spot removed from that shared list, so no two
 * placements land on the same block and placement stops once the spots run out.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.loot.LootTable;

import org.dimdev.dimdoors.block.entity.RiftBlockEntity;
import org.dimdev.dimdoors.pockets.PocketGenerationContext;
import org.dimdev.dimdoors.world.pocket.VirtualLocation;
import org.dimdev.dimdoors.world.pocket.type.Pocket;

/**
 * Extra content for DimDoors dungeon pockets, tiered by the depth of the
 * source location:
 *
 * <ul>
 *   <li><b>loot</b> — from tier 2 up, the DimDoors dungeon chest and dispenser
 *       projectile tables are replaced by {@code chests/rift_dungeon/chest_tier_N}
 *       and {@code chests/rift_dungeon/dispenser_tier_N}.</li>
 *   <li><b>mobs</b> — a few mobs from a weighted roster are spawned on open
 *       floor spots away from the rifts; ids that are not registered are skipped.</li>
 *   <li><b>turrets</b> — tier 3 also places one or two enemy turrets (scguns).</li>
 * </ul>
 */
public final class RiftDungeons {
    private static final ResourceLocation DUNGEON_POCKETS =
            ResourceLocation.fromNamespaceAndPath("dimdoors", "dungeon_pockets");
    private static final ResourceKey<LootTable> DUNGEON_CHEST =
            lootKey("dimdoors", "chest/dungeon_chest");
    private static final ResourceKey<LootTable> DISPENSER_PROJECTILES =
            lootKey("dimdoors", "chest/dispenser_projectiles");
    private static final String TIER_PREFIX = "chests/rift_dungeon/";

    private static final ResourceLocation ENEMY_TURRET =
            ResourceLocation.fromNamespaceAndPath("scguns", "enemy_turret");
    /**
     * This is a squared distance, so spots closer than 7 blocks to any rift are rejected.
     */
    private static final double RIFT_CLEARANCE_SQ = 49.0;
    /**
     * Upper bound on random probes in findFloorSpots, which may also stop early after 24 spots.
     */
    private static final int SPAWN_ATTEMPTS = 600;

    /**
     * Entries with the same id add their weights; TIER_3 lists the mirror demon at 1 and 2, for 3
     * in total.
     */
    private record Weighted(String id, int weight) {}

    /**
     * Weights sum to 10; TIER_2 adds 9 for a total of 19, and TIER_3 adds 5 more for 24.
     */
    private static final List<Weighted> TIER_1 = List.of(
            new Weighted("infinity:chaos_creeper", 3),
            new Weighted("infinity:chaos_skeleton", 3),
            new Weighted("iceandfire:ghost", 2),
            new Weighted("witchery:poltergeist", 2));
    /**
     * Each higher tier keeps every lower-tier entry.
     */
    private static final List<Weighted> TIER_2 = concat(TIER_1, List.of(
            new Weighted("weeping_angels:weeping_angel", 4),
            new Weighted("infinity:chaos_pawn", 2),
            new Weighted("infinity:chaos_slime", 2),
            new Weighted("witchery:mirror_demon", 1)));
    private static final List<Weighted> TIER_3 = concat(TIER_2, List.of(
            new Weighted("witchery:mirror_demon", 2),
            new Weighted("witchery:demon", 2),
            new Weighted("dimdoors:monolith", 1)));

    private RiftDungeons() {
    }

    public static boolean isDungeonPocket(Level level) {
        return level.dimension().location().equals(DUNGEON_POCKETS);
    }

    /**
     * Depths up to 4 give tier 1 (negative depths included), 5 to 11 give tier 2, and 12 and above
     * give tier 3.
     */
    public static int tierForDepth(int depth) {
        if (depth >= 12) return 3;
        if (depth >= 5) return 2;
        return 1;
    }

    public static void onPocketSetup(Pocket<?, ?> pocket, PocketGenerationContext context) {
        ServerLevel level = context.world();
        if (!isDungeonPocket(level)) {
            return;
        }
        VirtualLocation source = context.sourceVirtualLocation();
        // With no source location, depth 1 is used, which gives tier 1.
        int tier = tierForDepth(source == null ? 1 : source.getDepth());
        RandomSource random = level.getRandom();

        List<BlockPos> rifts = new ArrayList<>();
        for (Map.Entry<BlockPos, BlockEntity> entry : pocket.getBlockEntities().entrySet()) {
            BlockEntity blockEntity = entry.getValue();
            if (blockEntity instanceof RiftBlockEntity) {
                // Rift positions are collected at every tier, because spot finding needs them even
                // when the loot is left alone.
                rifts.add(entry.getKey().immutable());
                continue;
            }
            // Tier 1 keeps DimDoors' own tables, and other block entities are left untouched.
            if (tier <= 1 || !(blockEntity instanceof RandomizableContainerBlockEntity container)) {
                continue;
            }
            // Swap DimDoors' dungeon tables for the tiered ones.
            ResourceKey<LootTable> table = container.getLootTable();
            if (DUNGEON_CHEST.equals(table)) {
                // At tier 2 this becomes integrated_boogaloo:chests/rift_dungeon/chest_tier_2,
                // with a fresh random seed set along with the table.
                container.setLootTable(tierKey("chest_tier_" + tier), random.nextLong());
            } else if (DISPENSER_PROJECTILES.equals(table)) {
                container.setLootTable(tierKey("dispenser_tier_" + tier), random.nextLong());
            }
        }

        List<BlockPos> spots = findFloorSpots(level, pocket.getBox(), rifts, random);
        // Without a free spot, no mobs or turrets are placed at all.
        if (spots.isEmpty()) {
            return;
        }

        int mobs = switch (tier) {
            // Tier 3 spawns 3 to 5 mobs, tier 2 spawns 2 to 4, and tier 1 spawns 1 or 2.
            case 3 -> 3 + random.nextInt(3);
            case 2 -> 2 + random.nextInt(3);
            default -> 1 + random.nextInt(2);
        };
        List<Weighted> roster = tier >= 3 ? TIER_3 : tier >= 2 ? TIER_2 : TIER_1;
        for (int i = 0; i < mobs && !spots.isEmpty(); i++) {
            String id = pick(roster, random);
            // Removing the chosen spot keeps later mobs and turrets off it. An unregistered id
            // still uses up its spot.
            spawn(level, id, spots.remove(random.nextInt(spots.size())));
        }

        // Tier 3 also gets one or two enemy turrets.
        if (tier >= 3) {
            int turrets = 1 + random.nextInt(2);
            Optional<Block> turret = BuiltInRegistries.BLOCK.getOptional(ENEMY_TURRET);
            // The loop is skipped entirely when the turret block is not registered.
            for (int i = 0; i < turrets && turret.isPresent() && !spots.isEmpty(); i++) {
                BlockPos spot = spots.remove(random.nextInt(spots.size()));
                level.setBlock(spot, turret.get().defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    private static List<BlockPos> findFloorSpots(
            ServerLevel level, BoundingBox box, List<BlockPos> rifts, RandomSource random) {
        List<BlockPos> spots = new ArrayList<>();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Stops after 600 probes or 24 spots, whichever comes first.
        for (int attempt = 0; attempt < SPAWN_ATTEMPTS && spots.size() < 24; attempt++) {
            // Y is drawn from minY+1 to minY+ySpan-2 inclusive, so a box of height 10 at minY 0
            // gives 1 to 8. Math.max keeps the bound of nextInt positive for boxes under 3 blocks
            // tall.
            cursor.set(
                    box.minX() + random.nextInt(box.getXSpan()),
                    box.minY() + 1 + random.nextInt(Math.max(1, box.getYSpan() - 2)),
                    box.minZ() + random.nextInt(box.getZSpan()));
            // Needs two blocks of air without fluid: the spot itself and the block above it.
            if (!isOpen(level, cursor) || !isOpen(level, cursor.above())) {
                continue;
            }
            BlockPos floor = cursor.below();
            // The block below must have a sturdy top face to stand on.
            if (!level.getBlockState(floor).isFaceSturdy(level, floor, Direction.UP)) {
                continue;
            }
            BlockPos spot = cursor.immutable();
            // The contains check drops repeated probes of the same block.
            if (rifts.stream().anyMatch(rift -> rift.distSqr(spot) < RIFT_CLEARANCE_SQ)
                    || spots.contains(spot)) {
                continue;
            }
            spots.add(spot);
        }
        return spots;
    }

    private static boolean isOpen(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.isAir() && state.getFluidState().isEmpty();
    }

    private static void spawn(ServerLevel level, String id, BlockPos pos) {
        // Ids that are not registered are skipped without an error.
        Optional<EntityType<?>> type = BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.tryParse(id));
        if (type.isEmpty()) {
            return;
        }
        Entity entity = type.get().create(level);
        if (entity == null) {
            return;
        }
        // Centres the entity on the block and gives it a random yaw.
        entity.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                level.random.nextFloat() * 360.0F, 0.0F);
        if (entity instanceof Mob mob) {
            // Spawned with the STRUCTURE spawn type, and persistence keeps the mob from despawning
            // when no player is near.
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.STRUCTURE, null);
            mob.setPersistenceRequired();
        }
        level.addFreshEntity(entity);
    }

    private static String pick(List<Weighted> roster, RandomSource random) {
        // With TIER_1 (total 10), a roll of 4 drops to 1 after the creeper's 3 and to -2 after the
        // skeleton's 3, so the chaos skeleton is picked.
        int total = roster.stream().mapToInt(Weighted::weight).sum();
        int roll = random.nextInt(total);
        for (Weighted entry : roster) {
            roll -= entry.weight();
            if (roll < 0) {
                return entry.id();
            }
        }
        // Fallback used only if no entry brought the roll below zero.
        return roster.get(0).id();
    }

    private static List<Weighted> concat(List<Weighted> base, List<Weighted> extra) {
        List<Weighted> out = new ArrayList<>(base);
        out.addAll(extra);
        // Returns an unmodifiable list.
        return List.copyOf(out);
    }

    private static ResourceKey<LootTable> tierKey(String name) {
        // For example, "chest_tier_3" becomes
        // integrated_boogaloo:chests/rift_dungeon/chest_tier_3.
        return lootKey("integrated_boogaloo", TIER_PREFIX + name);
    }

    private static ResourceKey<LootTable> lootKey(String namespace, String path) {
        return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath(namespace, path));
    }
}
