// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.minotaurmaze.MazeEntranceShaftComponent (shaft from the maze up to sea level).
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
import twilightforest.world.components.structures.TFStructureComponentOld;

public class MazeEntranceShaftComponent extends TFStructureComponentOld {
    public MazeEntranceShaftComponent(int depth, int x, int bottom, int z, int top) {
        super(TFStructurePieceTypes.TFMMES.get(), depth, new BoundingBox(x - 2, bottom, z - 2, x + 2, top, z + 2));
    }

    public MazeEntranceShaftComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFMMES.get(), tag); }

    /** Walls the shaft from its bottom up to the sea level (or its own top, whichever is lower). */
    @Override
    public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
            BoundingBox area, ChunkPos chunk, BlockPos origin) {
        BoundingBox b = m_73547_();
        int top = Math.min(generator.m_6337_(), b.m_162400_()) - b.m_162396_();
        BlockState wall = Blocks.f_50222_.m_49966_(), air = Blocks.f_50016_.m_49966_();
        for (int y = 0; y <= top; y++)
            for (int x = 0; x < 5; x++)
                for (int z = 0; z < 5; z++)
                    place(level, x == 0 || x == 4 || z == 0 || z == 4 ? wall : air, x, y, z, area);
    }
}
