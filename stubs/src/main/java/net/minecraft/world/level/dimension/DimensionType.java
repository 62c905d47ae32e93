// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.dimension.DimensionType: dimension settings (tags, effects and monster settings omitted).
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;

public record DimensionType(OptionalLong fixedTime, boolean hasSkyLight, boolean hasCeiling, boolean ultraWarm,
        boolean natural, double coordinateScale, boolean bedWorks, boolean respawnAnchorWorks, int minY, int height,
        int logicalHeight) {
    public boolean hasFixedTime() {
        return fixedTime.isPresent();
    }

    public int moonPhase(long dayTime) {
        return (int) (dayTime / 24000L % 8L + 8L) % 8;
    }
}
