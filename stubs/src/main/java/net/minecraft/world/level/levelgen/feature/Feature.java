// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.levelgen.feature.Feature: placeable feature with a config codec.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    /**
     * Raw codec stored; the real field wraps it.
     */
    private final Codec<FC> configuredCodec;

    public Feature(Codec<FC> codec) {
        this.configuredCodec = codec;
    }

    public abstract boolean place(FeaturePlaceContext<FC> context);
}
