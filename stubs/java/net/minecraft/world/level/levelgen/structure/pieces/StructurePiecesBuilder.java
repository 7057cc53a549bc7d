// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder (mutable piece list).
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;

public class StructurePiecesBuilder implements StructurePieceAccessor {
    private final List<StructurePiece> pieces = new ArrayList<>();

    @Override public void m_142679_(StructurePiece piece) { pieces.add(piece); }
    @Override public StructurePiece m_141921_(BoundingBox box) { return StructurePiece.m_192648_(pieces, box); }
    public PiecesContainer m_192780_() { return new PiecesContainer(pieces); }
}
