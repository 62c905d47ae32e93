// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.levelgen.WorldgenRandom: seeded random for generation.
package net.minecraft.world.level.levelgen;

public class WorldgenRandom extends LegacyRandomSource {
    public WorldgenRandom(long seed) {
        super(seed);
    }
}
