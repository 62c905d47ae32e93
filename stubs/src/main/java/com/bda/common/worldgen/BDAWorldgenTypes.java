// Stand-in for the BDA mod: com.bda.common.worldgen.BDAWorldgenTypes, the worldgen registry keys.
package com.bda.common.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public final class BDAWorldgenTypes {
    public static final ResourceKey<Biome> RED_DEATH_VOLCANO_BIOME_KEY =
            ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("bda", "red_death_volcano"));
    public static final ResourceKey<Biome> HELHEIMS_GATE_BIOME_KEY =
            ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("bda", "helheims_gate"));
    public static final ResourceKey<Structure> RED_DEATH_VOLCANO_STRUCTURE_KEY =
            ResourceKey.create(Registries.STRUCTURE, ResourceLocation.fromNamespaceAndPath("bda", "red_death_volcano"));
    public static final ResourceKey<StructureSet> RED_DEATH_VOLCANO_STRUCTURE_SET_KEY =
            ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("bda", "red_death_volcano"));
}
