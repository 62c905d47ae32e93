// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement: rings of starts (positions come from the structure state).
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.core.Vec3i;

public class ConcentricRingsStructurePlacement extends StructurePlacement {
    private final int distance;
    private final int spread;
    private final int count;

    // Stand-in constructor: the real one also takes frequency, exclusion zone and preferred biomes.
    public ConcentricRingsStructurePlacement(Vec3i locateOffset, int distance, int spread, int count) {
        super(locateOffset);
        this.distance = distance;
        this.spread = spread;
        this.count = count;
    }
}
