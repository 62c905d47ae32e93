// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.levelgen.structure.StructureStart: a placed structure and its pieces.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import org.jetbrains.annotations.Nullable;

public final class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, new ChunkPos(0, 0), 0,
            new PiecesContainer(List.of()));
    @Nullable
    private final Structure structure;
    private final PiecesContainer pieceContainer;
    private final ChunkPos chunkPos;
    private int references;

    public StructureStart(@Nullable Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieceContainer) {
        this.structure = structure;
        this.chunkPos = chunkPos;
        this.references = references;
        this.pieceContainer = pieceContainer;
    }

    public boolean isValid() {
        return !pieceContainer.isEmpty();
    }

    @Nullable
    public Structure getStructure() {
        return structure;
    }

    public List<StructurePiece> getPieces() {
        return pieceContainer.pieces();
    }
}
