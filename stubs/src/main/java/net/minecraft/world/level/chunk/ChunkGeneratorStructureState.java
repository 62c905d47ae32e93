// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.chunk.ChunkGeneratorStructureState: structure sets and ring positions of a generator.
// Also plays the applied accessor mixin ChunkGeneratorStructureStateAccessor (no Mixin service runs here): its getter reads biomeSource.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import org.jetbrains.annotations.Nullable;

public class ChunkGeneratorStructureState implements com.eltelio.boogaloo_core.neoforge.mixins.ChunkGeneratorStructureStateAccessor {
    private final RandomState randomState;
    private final BiomeSource biomeSource;
    private final long levelSeed;
    private final Map<Structure, List<StructurePlacement>> placementsForStructure = new HashMap<>();
    private final Map<ConcentricRingsStructurePlacement, CompletableFuture<List<ChunkPos>>> ringPositions = new HashMap<>();
    private boolean hasGeneratedPositions;
    private final List<Holder<StructureSet>> possibleStructureSets;

    private ChunkGeneratorStructureState(RandomState randomState, BiomeSource biomeSource, long levelSeed,
            List<Holder<StructureSet>> possibleStructureSets) {
        this.randomState = randomState;
        this.biomeSource = biomeSource;
        this.levelSeed = levelSeed;
        this.possibleStructureSets = possibleStructureSets;
    }

    // Stand-in factory: the real one reads the structure sets from a registry lookup.
    public static ChunkGeneratorStructureState createForNormal(RandomState randomState, long seed, BiomeSource biomeSource,
            List<Holder<StructureSet>> structureSets) {
        return new ChunkGeneratorStructureState(randomState, biomeSource, seed, List.copyOf(structureSets));
    }

    // Ring positions are not computed; a ring placement gets an empty list unless one was given.
    private void generatePositions() {
        for (Holder<StructureSet> set : possibleStructureSets) {
            StructurePlacement placement = set.value().placement();
            for (StructureSet.StructureSelectionEntry entry : set.value().structures()) {
                // Every structure of each set gets the set's placement here, with no check against
                // the biome source's possible biomes as Minecraft makes.
                placementsForStructure.computeIfAbsent(entry.structure().value(), s -> new ArrayList<>()).add(placement);
            }
            if (placement instanceof ConcentricRingsStructurePlacement rings) {
                ringPositions.putIfAbsent(rings, CompletableFuture.completedFuture(List.of()));
            }
        }
    }

    public void ensureStructuresGenerated() {
        if (!hasGeneratedPositions) {
            generatePositions();
            hasGeneratedPositions = true;
        }
    }

    // Stand-in only: sets the computed ring positions of a placement.
    public void setRingPositions(ConcentricRingsStructurePlacement placement, List<ChunkPos> positions) {
        ringPositions.put(placement, CompletableFuture.completedFuture(List.copyOf(positions)));
    }

    @Nullable
    public List<ChunkPos> getRingPositionsFor(ConcentricRingsStructurePlacement placement) {
        ensureStructuresGenerated();
        CompletableFuture<List<ChunkPos>> future = ringPositions.get(placement);
        return future != null ? future.join() : null;
    }

    public List<StructurePlacement> getPlacementsForStructure(Holder<Structure> structure) {
        ensureStructuresGenerated();
        return placementsForStructure.getOrDefault(structure.value(), List.of());
    }

    public RandomState randomState() {
        return randomState;
    }

    public long getLevelSeed() {
        return levelSeed;
    }

    @Override
    public BiomeSource boogalooCore$biomeSource() {
        return biomeSource;
    }

    public List<Holder<StructureSet>> possibleStructureSets() {
        return possibleStructureSets;
    }
}
