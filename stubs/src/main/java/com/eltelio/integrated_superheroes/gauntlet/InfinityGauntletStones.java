// Stand-in for the Integrated Superheroes mod: com.eltelio.integrated_superheroes.gauntlet.InfinityGauntletStones, looks for a gauntlet in the hands.
package com.eltelio.integrated_superheroes.gauntlet;

import net.minecraft.resources.ResourceLocation;

public final class InfinityGauntletStones {
    private static final ResourceLocation GAUNTLET =
            ResourceLocation.fromNamespaceAndPath("integrated_superheroes", "infinity_gauntlet");
}
