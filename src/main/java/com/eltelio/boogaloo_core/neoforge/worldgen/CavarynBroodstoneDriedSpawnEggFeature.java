/*
 * A worldgen feature that turns some antarchy broodstone near the feature origin into broodstone
 * dried spawn eggs, then randomizes the contents of each egg placed.
 */
package com.eltelio.boogaloo_core.neoforge.worldgen;

import com.eltelio.boogaloo_core.neoforge.registry.MyrmiteDriedSpawnEggContent;
import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public final class CavarynBroodstoneDriedSpawnEggFeature extends Feature<NoneFeatureConfiguration> {

    public CavarynBroodstoneDriedSpawnEggFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        final var level = context.level();
        final var broodstone = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("antarchy", "broodstone"));
        final var eggBlock = MyrmiteDriedSpawnEggContent.BROODSTONE_BLOCK.get();
        final var surface = context.origin();
        final var random = context.random();

        boolean placedAny = false;
        // nextInt(4) yields 0 to 3, so there are two to five attempts.
        final int attempts = random.nextInt(4) + 2;

        for (int attempt = 0; attempt < attempts; attempt++) {
            // Offsets run from -3 to 2 on x and z and from -2 to 1 on y, a 6 by 4 by 6 box that is
            // not centred. For example, a roll of 0 gives x-3 and a roll of 5 gives x+2.
            final var targetPos = surface.offset(random.nextInt(6) - 3, random.nextInt(4) - 2, random.nextInt(6) - 3);
            final var targetBlock = level.getBlockState(targetPos).getBlock();

            // The block entity is read only after setBlock reports success, because only then does
            // the egg block stand there.
            if (targetBlock == broodstone && level.setBlock(targetPos, eggBlock.defaultBlockState(), Block.UPDATE_ALL)) {
                final var blockEntity = level.getBlockEntity(targetPos);

                // Without a matching block entity, the egg keeps its default contents.
                if (blockEntity instanceof MyrmiteDriedSpawnEggBlockEntity eggBlockEntity) {
                    eggBlockEntity.randomizeAndSync();
                }

                placedAny = true;
            }
        }

        // True if any attempt placed an egg; every attempt may miss.
        return placedAny;
    }
}
