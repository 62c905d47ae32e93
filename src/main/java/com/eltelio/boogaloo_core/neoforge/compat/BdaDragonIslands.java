/*
 * Chooses up to five extra dragon-island chunk positions in two distance bands around the origin,
 * preferring open deep ocean that lies well away from the placement's ring positions and from each
 * other, and answers biome and chunk-overlap queries against them. resolve computes the list once
 * per seed and caches it on the biome source, which doubles as the BdaIslandHolder. pick scans a
 * seeded coarse grid, filters it with cheap biome samples, orders the survivors by a seeded hash,
 * then scores them with denser ring samples. biomeAt and intersectsChunk read the holder's stored
 * islands rather than recomputing them.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.eltelio.boogaloo_core.neoforge.mixins.ChunkGeneratorStructureStateAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;

public final class BdaDragonIslands {
	public static final int ISLAND_RADIUS = 330;
	public static final int OUTER_RADIUS = 850;
	private static final long ISLAND_RADIUS_SQ = (long) ISLAND_RADIUS * ISLAND_RADIUS;
	private static final long OUTER_RADIUS_SQ = (long) OUTER_RADIUS * OUTER_RADIUS;
	/**
	 * Each row is {min distance, max distance, island count} in blocks from the origin: two
	 * islands at 8000–11000, then three at 13000–16000.
	 */
	private static final int[][] BANDS = {{8000, 11000, 2}, {13000, 16000, 3}};
	/**
	 * Islands and existing ring positions must be at least 4000 blocks apart; squared so no square
	 * root is needed.
	 */
	private static final long MIN_SEPARATION_SQ = 4000L * 4000L;
	/**
	 * Grid spacing of 256 blocks; each pick shifts the grid by a seeded offset in 0..15 chunks.
	 */
	private static final int STEP_CHUNKS = 16;
	private static final int FULL_CHECKS = 64;
	private static final int SURFACE_QUART_Y = QuartPos.fromBlock(64);
	/**
	 * Cheap prefilter of 16 samples: 8 points on each of two circles.
	 */
	private static final List<int[]> QUICK_OFFSETS = ring(new int[]{470, 780}, 8);
	/**
	 * 96 samples on three inner circles plus 192 on four outer circles, 288 in all.
	 */
	private static final List<int[]> FULL_OFFSETS = full();

	private BdaDragonIslands() {
	}

	public static List<ChunkPos> resolve(ChunkGeneratorStructureState state, ConcentricRingsStructurePlacement placement) {
		BiomeSource source = ((ChunkGeneratorStructureStateAccessor) state).boogalooCore$biomeSource();
		BdaIslandHolder holder = (BdaIslandHolder) source;
		long seed = state.getLevelSeed();
		// The unlocked read serves the common cached case; the second read inside the lock keeps
		// two threads from both computing and storing.
		List<ChunkPos> cached = holder.boogalooCore$extraIslands(seed);
		if (cached != null) return cached;
		synchronized (holder) {
			cached = holder.boogalooCore$extraIslands(seed);
			if (cached != null) return cached;

			List<ChunkPos> taken = new ArrayList<>();
			// Ring positions go into taken so that extra islands keep the minimum separation from
			// them too.
			List<ChunkPos> main = state.getRingPositionsFor(placement);
			if (main != null) taken.addAll(main);
			Climate.Sampler sampler = state.randomState().sampler();
			List<ChunkPos> chosen = new ArrayList<>();
			// Salt runs 1..5 across both bands, giving each pick its own grid offset and ordering;
			// a pick that finds nothing still uses its salt and leaves no entry.
			int salt = 0;
			for (int[] band : BANDS) {
				for (int i = 0; i < band[2]; i++) {
					ChunkPos pick = pick(source, sampler, seed, band[0], band[1], taken, ++salt);
					if (pick != null) {
						chosen.add(pick);
						taken.add(pick);
					}
				}
			}
			List<ChunkPos> result = List.copyOf(chosen);
			holder.boogalooCore$setExtraIslands(seed, result);
			return result;
		}
	}

	public static Optional<Holder<Biome>> biomeAt(BdaIslandHolder holder, int blockX, int blockZ) {
		List<ChunkPos> islands = holder.boogalooCore$knownExtraIslands();
		if (islands.isEmpty()) return Optional.empty();
		for (ChunkPos island : islands) {
			long dx = blockX - (long) island.getMiddleBlockX();
			long dz = blockZ - (long) island.getMiddleBlockZ();
			long distance = dx * dx + dz * dz;
			// The first island within 850 blocks decides: within 330 gives the island biome,
			// 330–850 the gate biome, so a point 500 blocks away gets the gate biome.
			if (distance <= OUTER_RADIUS_SQ) {
				Holder<Biome> biome = distance <= ISLAND_RADIUS_SQ
						? holder.boogalooCore$islandBiome()
						: holder.boogalooCore$gateBiome();
				return Optional.ofNullable(biome);
			}
		}
		return Optional.empty();
	}

	public static boolean intersectsChunk(BdaIslandHolder holder, ChunkPos chunk) {
		// With no island biome set, no chunk counts as overlapping.
		if (holder.boogalooCore$islandBiome() == null) return false;
		for (ChunkPos island : holder.boogalooCore$knownExtraIslands()) {
			// Clamps the island centre into the chunk's sampled span to get the nearest point,
			// then tests that point against the outer radius.
			long nearestX = Math.clamp(island.getMiddleBlockX(), chunk.getMinBlockX(), chunk.getMinBlockX() + 12L);
			long nearestZ = Math.clamp(island.getMiddleBlockZ(), chunk.getMinBlockZ(), chunk.getMinBlockZ() + 12L);
			long dx = nearestX - island.getMiddleBlockX();
			long dz = nearestZ - island.getMiddleBlockZ();
			if (dx * dx + dz * dz <= OUTER_RADIUS_SQ) return true;
		}
		return false;
	}

	private static ChunkPos pick(BiomeSource source, Climate.Sampler sampler, long seed, int minBlocks, int maxBlocks, List<ChunkPos> taken, int salt) {
		long minSq = (long) minBlocks * minBlocks;
		long maxSq = (long) maxBlocks * maxBlocks;
		// Chunk half-width of the scan square; for 11000 blocks that is 687 + 1 = 688.
		int limit = Math.floorDiv(maxBlocks, 16) + 1;
		int xOffset = Math.floorMod((int) mix(seed ^ salt * -7046029254386353131L), STEP_CHUNKS);
		int zOffset = Math.floorMod((int) mix(seed ^ salt * -4417276706812531889L), STEP_CHUNKS);
		List<long[]> candidates = new ArrayList<>();
		for (int cx = -limit + xOffset; cx <= limit; cx += STEP_CHUNKS) {
			for (int cz = -limit + zOffset; cz <= limit; cz += STEP_CHUNKS) {
				ChunkPos pos = new ChunkPos(cx, cz);
				long x = pos.getMiddleBlockX();
				long z = pos.getMiddleBlockZ();
				long distance = x * x + z * z;
				// Distance and separation checks run before any biome sampling.
				if (distance < minSq || distance > maxSq || tooClose(pos, taken)) continue;
				// The centre must be deep ocean and every quick sample must be some ocean.
				if (classify(source, sampler, (int) x, (int) z) != 2) continue;
				if (!allOcean(source, sampler, (int) x, (int) z, QUICK_OFFSETS)) continue;
				// The third element is a seeded hash used only as a sort key.
				candidates.add(new long[]{cx, cz, mix(seed ^ salt ^ (cx * 341873128712L) ^ (cz * 132897987541L))});
			}
		}
		// Unsigned comparison gives a shuffled but seed-stable order.
		candidates.sort((left, right) -> Long.compareUnsigned(left[2], right[2]));
		ChunkPos fallback = null;
		int fallbackScore = -1;
		int checks = 0;
		for (long[] candidate : candidates) {
			// Only the first 64 candidates in hashed order get the 288-sample check.
			if (checks++ >= FULL_CHECKS) break;
			ChunkPos pos = new ChunkPos((int) candidate[0], (int) candidate[1]);
			int x = pos.getMiddleBlockX();
			int z = pos.getMiddleBlockZ();
			int ocean = 0;
			int deep = 0;
			for (int[] offset : FULL_OFFSETS) {
				int kind = classify(source, sampler, x + offset[0], z + offset[1]);
				if (kind > 0) ocean++;
				if (kind == 2) deep++;
			}
			// A candidate whose samples are all ocean is returned at once.
			if (ocean == FULL_OFFSETS.size()) return pos;
			// Example: 280 ocean and 150 deep scores 2950; a tie keeps the earlier candidate, and
			// no candidates yields null.
			int score = ocean * 10 + deep;
			if (score > fallbackScore) {
				fallbackScore = score;
				fallback = pos;
			}
		}
		return fallback;
	}

	private static boolean tooClose(ChunkPos pos, List<ChunkPos> taken) {
		for (ChunkPos other : taken) {
			long dx = (long) pos.getMiddleBlockX() - other.getMiddleBlockX();
			long dz = (long) pos.getMiddleBlockZ() - other.getMiddleBlockZ();
			// Exactly 4000 blocks apart is allowed.
			if (dx * dx + dz * dz < MIN_SEPARATION_SQ) return true;
		}
		return false;
	}

	private static boolean allOcean(BiomeSource source, Climate.Sampler sampler, int x, int z, List<int[]> offsets) {
		for (int[] offset : offsets) {
			// Shallow ocean passes; only a non-ocean sample fails.
			if (classify(source, sampler, x + offset[0], z + offset[1]) == 0) return false;
		}
		return true;
	}

	// 0 = not ocean, 1 = ocean, 2 = deep ocean
	private static int classify(BiomeSource source, Climate.Sampler sampler, int blockX, int blockZ) {
		Holder<Biome> biome = source.getNoiseBiome(QuartPos.fromBlock(blockX), SURFACE_QUART_Y, QuartPos.fromBlock(blockZ), sampler);
		// Deep ocean is tested first so it reports 2.
		if (biome.is(BiomeTags.IS_DEEP_OCEAN)) return 2;
		return biome.is(BiomeTags.IS_OCEAN) ? 1 : 0;
	}

	private static List<int[]> ring(int[] radii, int samples) {
		List<int[]> offsets = new ArrayList<>();
		for (int radius : radii) {
			for (int i = 0; i < samples; i++) {
				// Angles are evenly spaced starting on the +x axis, and offsets are rounded to
				// whole blocks.
				double angle = (Math.PI * 2.0 * i) / samples;
				offsets.add(new int[]{(int) Math.round(Math.cos(angle) * radius), (int) Math.round(Math.sin(angle) * radius)});
			}
		}
		return List.copyOf(offsets);
	}

	private static List<int[]> full() {
		List<int[]> offsets = new ArrayList<>(ring(new int[]{470, 620, 780}, 32));
		offsets.addAll(ring(new int[]{900, 980, 1080, 1220}, 48));
		return List.copyOf(offsets);
	}

	// 64-bit hash mixer
	private static long mix(long value) {
		value = (value ^ (value >>> 30)) * -4658895280553007687L;
		value = (value ^ (value >>> 27)) * -7723592293110705685L;
		return value ^ (value >>> 31);
	}
}
