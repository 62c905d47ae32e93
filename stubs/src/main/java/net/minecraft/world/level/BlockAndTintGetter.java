// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.BlockAndTintGetter: light reads (no light engine).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface BlockAndTintGetter extends BlockGetter {
    // Full sky light; block light is the block's own emission.
    default int getBrightness(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY ? 15 : getLightEmission(pos);
    }
}
