// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.TFStructureComponentOld (pieces with local-offset helpers).
package twilightforest.world.components.structures;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class TFStructureComponentOld extends TFStructureComponent {
    protected TFStructureComponentOld(StructurePieceType type, int depth, BoundingBox box) { super(type, depth, box); }

    public TFStructureComponentOld(StructurePieceType type, CompoundTag tag) { super(type, tag); }

    public BlockPos getBlockPosWithOffset(int x, int y, int z) { return new BlockPos(worldX(x, z), worldY(y), worldZ(x, z)); }

    /** True when a corner of the box lies in a biome the predicate does not accept. */
    protected boolean isBoundingBoxOutsideBiomes(WorldGenLevel level, Predicate<Biome> accepted) {
        BoundingBox b = m_73547_();
        for (int x : new int[] {b.m_162395_(), b.m_162399_()})
            for (int z : new int[] {b.m_162398_(), b.m_162401_()})
                if (!accepted.test(level.m_204166_(new BlockPos(x, b.m_162396_(), z)).m_203334_())) return true;
        return false;
    }

    /** Local box: edges in edge, inside in inside; only blocks the replace predicate accepts are overwritten. */
    protected void fillWithBlocks(WorldGenLevel level, BoundingBox area, int x0, int y0, int z0, int x1, int y1, int z1,
            BlockState edge, BlockState inside, Predicate<BlockState> replace) {
        for (int y = y0; y <= y1; y++)
            for (int x = x0; x <= x1; x++)
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = getBlockPosWithOffset(x, y, z);
                    if (!area.m_71051_(pos) || !replace.test(level.m_8055_(pos))) continue;
                    boolean rim = y == y0 || y == y1 || x == x0 || x == x1 || z == z0 || z == z1;
                    level.m_7731_(pos, rim ? edge : inside, 2);
                }
    }

    /** First y at or below startY in the box's centre column whose block is ground; the level bottom if none. */
    protected int findGroundLevel(WorldGenLevel level, BoundingBox area, int startY, Predicate<BlockState> ground) {
        BoundingBox b = m_73547_();
        int x = (b.m_162395_() + b.m_162399_()) / 2, z = (b.m_162398_() + b.m_162401_()) / 2;
        for (int y = startY; y > level.m_141937_(); y--)
            if (ground.test(level.m_8055_(new BlockPos(x, y, z)))) return y;
        return level.m_141937_();
    }
}
