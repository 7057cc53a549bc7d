// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.courtyard.NagaCourtyardMainComponent (courtyard floor; lays hedges by maze).
package twilightforest.world.components.structures.courtyard;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;
import twilightforest.world.components.structures.TFMaze;

public class NagaCourtyardMainComponent extends StructureMazeGenerator {
    private static final int CELL = 8;

    public NagaCourtyardMainComponent(int depth, int x, int y, int z) {
        super(TFStructurePieceTypes.TFNCMn.get(), depth, centred(x, y, z, 49, 6, 49));
    }

    public NagaCourtyardMainComponent(StructurePieceSerializationContext context, CompoundTag tag) {
        super(TFStructurePieceTypes.TFNCMn.get(), tag);
    }

    @Override
    public void m_214092_(StructurePiece start, StructurePieceAccessor pieces, RandomSource random) {
        TFMaze maze = new TFMaze(6, 6);
        maze.setSeed(random.m_188503_(Integer.MAX_VALUE));
        BoundingBox c = sizeConstraints;
        for (int x = 0; x <= 6 * CELL; x += CELL)
            for (int z = 0; z <= 6 * CELL; z += CELL)
                if (maze.isWall(x, z, CELL) && (x + z) % (2 * CELL) == 0)
                    pieces.m_142679_(new NagaCourtyardHedgeComponent(2, c.m_162395_() + x, c.m_162396_() + 1, c.m_162398_() + z));
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
            BoundingBox area, ChunkPos chunk, BlockPos origin) {
        BoundingBox b = m_73547_();
        for (int x = 0; x < b.m_71056_(); x++)
            for (int z = 0; z < b.m_71058_(); z++)
                place(level, Blocks.f_50652_.m_49966_(), x, 0, z, area);
    }
}
