// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.levelgen.XoroshiroRandomSource: seeded, deterministic (own generator, not xoroshiro).
package net.minecraft.world.level.levelgen;

public class XoroshiroRandomSource extends LegacyRandomSource {
    public XoroshiroRandomSource(long seed) {
        super(seed ^ 0x6A09E667F3BCC909L);
    }
}
