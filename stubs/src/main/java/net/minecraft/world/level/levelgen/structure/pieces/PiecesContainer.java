// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.List;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public record PiecesContainer(List<StructurePiece> pieces) {
    public boolean isEmpty() {
        return pieces.isEmpty();
    }
}
