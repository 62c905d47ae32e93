// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.StructureManager: structure starts of a level, kept in a list.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final LevelAccessor level;
    // Stand-in only: the structure starts present in the level.
    public final List<StructureStart> starts = new ArrayList<>();

    // Stand-in constructor: the real one takes world options and a structure check.
    public StructureManager(LevelAccessor level) {
        this.level = level;
    }

    public StructureStart getStructureWithPieceAt(BlockPos pos, Structure structure) {
        return getStructureWithPieceAt(pos, s -> s == structure);
    }

    public StructureStart getStructureWithPieceAt(BlockPos pos, TagKey<Structure> tag) {
        return getStructureWithPieceAt(pos, s -> level.registryAccess().registryOrThrow(Registries.STRUCTURE)
                .wrapAsHolder(s).is(tag));
    }

    private StructureStart getStructureWithPieceAt(BlockPos pos, Predicate<Structure> predicate) {
        // Searches every start in the list and returns the first match; Minecraft looks only at
        // starts the chunk references.
        for (StructureStart start : starts) {
            if (start.isValid() && start.getStructure() != null && predicate.test(start.getStructure())) {
                for (StructurePiece piece : start.getPieces()) {
                    if (piece.getBoundingBox().isInside(pos)) {
                        return start;
                    }
                }
            }
        }
        return StructureStart.INVALID_START;
    }
}
