// Stand-in for Minecraft 1.21.1 net.minecraft.util.RandomSource: seeded, deterministic random (java.util.Random LCG).
package net.minecraft.util;

public interface RandomSource {
    static RandomSource create() {
        return create(System.nanoTime());
    }

    static RandomSource create(long seed) {
        return new Seeded(seed);
    }

    static RandomSource createNewThreadLocalInstance() {
        return create();
    }

    RandomSource fork();

    void setSeed(long seed);

    int nextInt();

    int nextInt(int bound);

    default int nextIntBetweenInclusive(int min, int max) {
        return nextInt(max - min + 1) + min;
    }

    default int nextInt(int origin, int bound) {
        if (origin >= bound) {
            throw new IllegalArgumentException("bound - origin is non positive");
        }
        return origin + nextInt(bound - origin);
    }

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    double nextGaussian();

    default double triangle(double center, double maxDeviation) {
        return center + maxDeviation * (nextDouble() - nextDouble());
    }

    default void consumeCount(int count) {
        for (int i = 0; i < count; i++) {
            nextInt();
        }
    }

    final class Seeded implements RandomSource {
        private final java.util.Random random;

        private Seeded(long seed) {
            this.random = new java.util.Random(seed);
        }

        public RandomSource fork() {
            return new Seeded(random.nextLong());
        }

        public void setSeed(long seed) {
            random.setSeed(seed);
        }

        public int nextInt() {
            return random.nextInt();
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

        public double nextGaussian() {
            return random.nextGaussian();
        }
    }
}
