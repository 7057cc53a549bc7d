// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.finalcastle.FinalCastleFoundation13Component (foundation under a castle piece, down to the ground).
package twilightforest.world.components.structures.finalcastle;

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
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import twilightforest.init.TFBlocks;
import twilightforest.init.TFStructurePieceTypes;
import twilightforest.world.components.structures.TFStructureComponentOld;

public class FinalCastleFoundation13Component extends TFStructureComponentOld {
    /** Native y the ground scan starts from: the top of the foundation where it was laid out. */
    protected int scanY;

    public FinalCastleFoundation13Component(StructurePieceType type, int depth, BoundingBox above) {
        super(type, depth, new BoundingBox(above.m_162395_(), above.m_162396_() - 8, above.m_162398_(), above.m_162399_(), above.m_162396_() - 1, above.m_162401_()));
        scanY = above.m_162396_() - 1;
    }

    public FinalCastleFoundation13Component(StructurePieceType type, CompoundTag tag) {
        super(type, tag);
        scanY = tag.m_128451_("scanY");
    }

    public FinalCastleFoundation13Component(StructurePieceSerializationContext context, CompoundTag tag) { this(TFStructurePieceTypes.TFFCToF13.get(), tag); }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        super.m_183620_(context, tag);
        tag.m_128405_("scanY", scanY);
    }

    /** Solid brick in the box, then pillars at the corners down to the ground found below the scan start. */
    @Override
    public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
            BoundingBox area, ChunkPos chunk, BlockPos origin) {
        BoundingBox b = m_73547_();
        BlockState brick = TFBlocks.CASTLE_BRICK.get().m_49966_();
        for (int x = 0; x < b.m_71056_(); x++)
            for (int z = 0; z < b.m_71058_(); z++)
                for (int y = 0; y < b.m_71057_(); y++) place(level, brick, x, y, z, area);
        int ground = this.findGroundLevel(level, area, scanY, state -> !state.m_60713_(Blocks.f_50016_));
        for (int x : new int[] {0, b.m_71056_() - 1})
            for (int z : new int[] {0, b.m_71058_() - 1})
                for (int y = -1; b.m_162396_() + y > ground; y--) place(level, brick, x, y, z, area);
    }
}
