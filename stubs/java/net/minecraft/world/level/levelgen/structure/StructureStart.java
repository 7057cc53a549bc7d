// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.StructureStart (a generated structure instance).
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

public final class StructureStart {
    public static final StructureStart f_73561_ = new StructureStart(null, new ChunkPos(0, 0), 0, new PiecesContainer(List.of()));
    private final Structure structure;
    private final ChunkPos chunkPos;
    private final PiecesContainer pieces;
    private int references;

    public StructureStart(Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieces) {
        this.structure = structure; this.chunkPos = chunkPos; this.references = references; this.pieces = pieces;
    }
    public BoundingBox m_73547_() { return pieces.m_192756_(); }
    /** Post-processes every piece that reaches into the clipping box of the chunk being decorated. */
    public void m_226850_(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random, BoundingBox clipping, ChunkPos chunk) {
        List<StructurePiece> list = pieces.f_192741_();
        if (list.isEmpty()) return;
        BoundingBox first = list.get(0).m_73547_();
        BlockPos pivot = new BlockPos(first.m_162394_().m_123341_(), first.m_162396_(), first.m_162394_().m_123343_());
        // Only the pieces are placed here; Minecraft then also runs the structure's after-place
        // step on the chunk's box.
        for (StructurePiece piece : list)
            if (piece.m_73547_().m_71049_(clipping)) piece.m_213694_(level, structures, generator, random, clipping, chunk, pivot);
    }
    public boolean m_73603_() { return !pieces.m_192751_(); }
    public boolean m_73606_() { return references < 1; }
    public void m_73607_() { references++; }
    public Structure m_226861_() { return structure; }
    public List<StructurePiece> m_73602_() { return pieces.f_192741_(); }
    public ChunkPos m_163625_() { return chunkPos; }
}
