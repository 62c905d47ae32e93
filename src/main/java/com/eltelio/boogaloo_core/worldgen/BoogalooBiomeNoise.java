package com.eltelio.boogaloo_core.worldgen;

/**
 * Smooth value noise in [0, 1] for the biome mixins. It depends only on its arguments, so it needs
 * no seed or level and is safe to call from worldgen threads.
 */
public final class BoogalooBiomeNoise {
	private BoogalooBiomeNoise() {
	}

	/**
	 * Horizontal region noise at quart x/z: a coarse layer of cell size {@code coarseCell} blended
	 * with a fine layer of cell size {@code fineCell}; {@code seedX}/{@code seedZ} shift the
	 * pattern and {@code coarseWeight} is the coarse layer's share.
	 */
	public static double sampleRegion(int x, int z, int coarseCell, int fineCell, int seedX, int seedZ, double coarseWeight) {
		double coarse = layer2d(x, z, coarseCell, seedX, seedZ);
		// Swapping the seeds keeps the fine layer from repeating the coarse layer's lattice.
		double fine = layer2d(x, z, fineCell, seedZ, seedX);
		// Both layers lie in [0, 1], so with coarseWeight in [0, 1] the blend does too. For
		// example, 0.8 and 0.3 at weight 0.5 give 0.55.
		return coarse * coarseWeight + fine * (1.0D - coarseWeight);
	}

	/**
	 * Vertical noise at quart y: a layer of cell size {@code cell} blended with one of
	 * {@code fineCell}, shifted by the two seeds; {@code weight} is the first layer's share.
	 */
	public static double sampleVertical(int y, int cell, int seedA, int seedB, int fineCell, double weight) {
		double first = layer1d(y, cell, seedA, seedB);
		double second = layer1d(y, fineCell, seedB, seedA);
		return first * weight + second * (1.0D - weight);
	}

	private static double layer2d(int x, int z, int cell, int seedX, int seedZ) {
		// A zero or negative cell becomes at least 1, so there is never a division by zero.
		int size = Math.max(1, Math.abs(cell));
		double fx = (double) x / size;
		double fz = (double) z / size;
		// floor, unlike a cast, sends negatives to the lower cell. x = -1 with size 4 gives x0 =
		// -1 and a fraction of 0.75.
		int x0 = (int) Math.floor(fx);
		int z0 = (int) Math.floor(fz);
		// Smoothing flattens the slope at cell edges, so neighbouring cells join without creases.
		double tx = smooth(fx - x0);
		double tz = smooth(fz - z0);
		double a = lattice(x0, z0, seedX, seedZ);
		double b = lattice(x0 + 1, z0, seedX, seedZ);
		double c = lattice(x0, z0 + 1, seedX, seedZ);
		double d = lattice(x0 + 1, z0 + 1, seedX, seedZ);
		return lerp(tz, lerp(tx, a, b), lerp(tx, c, d));
	}

	private static double layer1d(int y, int cell, int seedA, int seedB) {
		int size = Math.max(1, Math.abs(cell));
		double fy = (double) y / size;
		int y0 = (int) Math.floor(fy);
		// The second lattice index is fixed at 0, so this reads a single row of the 2D lattice.
		return lerp(smooth(fy - y0), lattice(y0, 0, seedA, seedB), lattice(y0 + 1, 0, seedA, seedB));
	}

	/**
	 * A hashed lattice value in [0, 1].
	 */
	private static double lattice(int i, int j, int seedA, int seedB) {
		// Each int is widened to long before multiplying, and overflow wraps, which the mixing
		// expects.
		long h = i * 0x9E3779B97F4A7C15L ^ j * 0xC2B2AE3D27D4EB4FL ^ seedA * 0x165667B19E3779F9L ^ seedB * 0x27D4EB2F165667C5L;
		h ^= h >>> 33;
		h *= 0xFF51AFD7ED558CCDL;
		h ^= h >>> 33;
		h *= 0xC4CEB9FE1A85EC53L;
		h ^= h >>> 33;
		// The top 53 bits times 2^-53 give a double in [0, 1).
		return (h >>> 11) * 0x1.0p-53;
	}

	private static double smooth(double t) {
		// This is 3t² - 2t³: 0 at 0, 0.5 at 0.5, 1 at 1, with zero slope at both ends.
		return t * t * (3.0D - 2.0D * t);
	}

	private static double lerp(double t, double a, double b) {
		return a + t * (b - a);
	}
}
