// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.finalcastle.FinalCastleFoundation13ComponentThorns (foundation overgrown by thorn vines).
package twilightforest.world.components.structures.finalcastle;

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
import twilightforest.init.TFBlocks;
import twilightforest.init.TFStructurePieceTypes;

public class FinalCastleFoundation13ComponentThorns extends FinalCastleFoundation13Component {
    public FinalCastleFoundation13ComponentThorns(int depth, BoundingBox above) { super(TFStructurePieceTypes.TFFCThorns.get(), depth, above); }

    public FinalCastleFoundation13ComponentThorns(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFFCThorns.get(), tag); }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
            BoundingBox area, ChunkPos chunk, BlockPos origin) {
        super.m_213694_(level, manager, generator, random, area, chunk, origin);
        BoundingBox b = m_73547_();
        for (int i = 0; i < 4; i++) makeThornVine(level, area, b.m_162395_() + (i & 1) * (b.m_71056_() - 1), b.m_162398_() + (i >> 1) * (b.m_71058_() - 1));
    }

    /** A thorn vine hanging from the foundation down to the ground, never below y 90. */
    private void makeThornVine(WorldGenLevel level, BoundingBox area, int x, int z) {
        int bottom = 90;
        for (int y = m_73547_().m_162396_() - 1; y > bottom; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (!area.m_71051_(pos)) continue;
            if (!level.m_8055_(pos).m_60713_(Blocks.f_50016_)) break;
            level.m_7731_(pos, TFBlocks.BROWN_THORNS.get().m_49966_(), 2);
        }
    }
}
