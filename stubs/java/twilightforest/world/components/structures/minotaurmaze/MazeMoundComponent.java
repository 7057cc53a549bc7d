// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.minotaurmaze.MazeMoundComponent (earth mound over the labyrinth; lays it out).
package twilightforest.world.components.structures.minotaurmaze;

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
import twilightforest.world.components.structures.TFStructureComponentOld;

public class MazeMoundComponent extends TFStructureComponentOld {
    public static final int DIAMETER = 35;

    public MazeMoundComponent(int depth, int x, int y, int z) {
        super(TFStructurePieceTypes.TFMMMound.get(), depth, centred(x, y - 2, z, DIAMETER, 12, DIAMETER));
    }

    public MazeMoundComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFMMMound.get(), tag); }

    @Override
    public void m_214092_(StructurePiece start, StructurePieceAccessor pieces, RandomSource random) {
        BoundingBox b = m_73547_();
        int x = (b.m_162395_() + b.m_162399_()) / 2, y = b.m_162396_() + 2, z = (b.m_162398_() + b.m_162401_()) / 2;
        pieces.m_142679_(new MazeUpperEntranceComponent(1, x, y, z));
        pieces.m_142679_(new MazeEntranceShaftComponent(2, x, y - 24, z, y - 1));
        MinotaurMazeComponent maze = new MinotaurMazeComponent(3, x, y - 30, z, 1);
        pieces.m_142679_(maze);
        BoundingBox m = maze.m_73547_();
        pieces.m_142679_(new MazeRoomBossComponent(4, m.m_162399_() - 14, m.m_162396_(), z - 6));
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
            BoundingBox area, ChunkPos chunk, BlockPos origin) {
        for (int x = 0; x < DIAMETER; x++)
            for (int z = 0; z < DIAMETER; z++) {
                float r = (float) Math.hypot(x - DIAMETER / 2, z - DIAMETER / 2) / (DIAMETER / 2F);
                for (int y = 0; y < (r >= 1 ? 0 : (int) ((1 - r * r) * 10)) + 2; y++) place(level, Blocks.f_50493_.m_49966_(), x, y, z, area);
            }
    }
}
