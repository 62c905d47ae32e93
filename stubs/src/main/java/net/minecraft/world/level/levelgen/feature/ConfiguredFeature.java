// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.levelgen.feature.ConfiguredFeature: a feature with its config.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F feature, FC config) {
}
