// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.minotaurmaze.MinotaurMazeComponent (one labyrinth level, re-seeded from its box).
package twilightforest.world.components.structures.minotaurmaze;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;
import twilightforest.world.components.structures.TFMaze;
import twilightforest.world.components.structures.TFStructureComponentOld;

public class MinotaurMazeComponent extends TFStructureComponentOld {
    private static final int CELLS = 12, CELL = 4;
    final TFMaze maze = new TFMaze(CELLS, CELLS);
    private final int level;

    public MinotaurMazeComponent(int depth, int x, int y, int z, int level) {
        super(TFStructurePieceTypes.TFMMaze.get(), depth, centred(x, y, z, CELLS * CELL + 1, 6, CELLS * CELL + 1));
        this.level = level;
        setFixedMazeSeed();
    }

    public MinotaurMazeComponent(StructurePieceSerializationContext context, CompoundTag tag) {
        super(TFStructurePieceTypes.TFMMaze.get(), tag);
        level = tag.m_128451_("mazeLevel");
        setFixedMazeSeed();
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        super.m_183620_(context, tag);
        tag.m_128405_("mazeLevel", level);
    }

    /** The layout follows from where the level lies, so it is the same after every reload. */
    private void setFixedMazeSeed() {
        BoundingBox b = m_73547_();
        maze.setSeed(b.m_162395_() * 341873128712L + b.m_162398_() * 132897987541L + level);
    }

    /**
     * This stub fills the level with walls and corridors only; the real maze level also places
     * rooms in the labyrinth.
     */
    @Override
    public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
            BoundingBox area, ChunkPos chunk, BlockPos origin) {
        BlockState wall = Blocks.f_50222_.m_49966_(), air = Blocks.f_50016_.m_49966_();
        for (int x = 0; x <= CELLS * CELL; x++)
            for (int z = 0; z <= CELLS * CELL; z++) {
                boolean solid = maze.isWall(x, z, CELL);
                for (int y = 0; y < 6; y++) place(level, y == 0 || y == 5 || solid ? wall : air, x, y, z, area);
            }
    }
}
