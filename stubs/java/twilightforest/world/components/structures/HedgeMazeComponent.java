// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.HedgeMazeComponent (the hedge maze).
package twilightforest.world.components.structures;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;

public class HedgeMazeComponent extends TFStructureComponentOld {
    private static final int CELLS = 12, CELL = 4;

    public HedgeMazeComponent(int depth, int x, int y, int z) {
        super(TFStructurePieceTypes.TFHedge.get(), depth, centred(x, y, z, CELLS * CELL + 1, 4, CELLS * CELL + 1));
    }

    public HedgeMazeComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFHedge.get(), tag); }

    /** Hedge walls three high along the walls of a maze seeded from the piece's position. */
    @Override
    public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
            BoundingBox area, ChunkPos chunk, BlockPos origin) {
        // Only walls are laid here; the real hedge maze also places spider spawners and treasure
        // chests, which this stub leaves out.
        TFMaze maze = new TFMaze(CELLS, CELLS);
        maze.setSeed(m_73547_().m_162395_() * 31L + m_73547_().m_162398_());
        for (int x = 0; x <= CELLS * CELL; x++)
            for (int z = 0; z <= CELLS * CELL; z++)
                if (maze.isWall(x, z, CELL))
                    for (int y = 1; y <= 3; y++) place(level, Blocks.f_50705_.m_49966_(), x, y, z, area);
    }
}
