// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.StructurePieceAccessor (collects pieces during assembly).
package net.minecraft.world.level.levelgen.structure;

public interface StructurePieceAccessor {
    void m_142679_(StructurePiece piece);
    StructurePiece m_141921_(BoundingBox box);
}
