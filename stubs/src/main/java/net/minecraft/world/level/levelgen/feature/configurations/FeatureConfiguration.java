// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
