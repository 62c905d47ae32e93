// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder: collects pieces.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public void addPiece(StructurePiece piece) {
        pieces.add(piece);
    }

    public PiecesContainer build() {
        return new PiecesContainer(List.copyOf(pieces));
    }
}
