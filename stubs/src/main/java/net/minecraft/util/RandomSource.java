// Stand-in for Minecraft 1.21.1 net.minecraft.util.RandomSource: seeded, deterministic random (java.util.Random LCG).
package net.minecraft.util;

public interface RandomSource {
    static RandomSource create() {
        // Seeds from the raw clock; Minecraft mixes in a per-call uniquifier, so quick successive
        // calls may repeat seeds here.
        return create(System.nanoTime());
    }

    static RandomSource create(long seed) {
        return new Seeded(seed);
    }

    void setSeed(long seed);

    int nextInt(int bound);

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    default double triangle(double center, double maxDeviation) {
        return center + maxDeviation * (nextDouble() - nextDouble());
    }

    final class Seeded implements RandomSource {
        private final java.util.Random random;

        private Seeded(long seed) {
            this.random = new java.util.Random(seed);
        }

        public void setSeed(long seed) {
            random.setSeed(seed);
        }

        public int nextInt(int bound) {
            return random.nextInt(bound);
        }

        public long nextLong() {
            return random.nextLong();
        }

        public boolean nextBoolean() {
            return random.nextBoolean();
        }

        public float nextFloat() {
            return random.nextFloat();
        }

        public double nextDouble() {
            return random.nextDouble();
        }
    }
}
