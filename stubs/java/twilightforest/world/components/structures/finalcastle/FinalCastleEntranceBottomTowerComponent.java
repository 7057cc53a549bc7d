// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.finalcastle.FinalCastleEntranceBottomTowerComponent (entrance tower at the foot of the final castle).
package twilightforest.world.components.structures.finalcastle;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;

public class FinalCastleEntranceBottomTowerComponent extends FinalCastleMazeTower13Component {
    public FinalCastleEntranceBottomTowerComponent(int depth, int x, int y, int z) { super(TFStructurePieceTypes.TFFCEBT.get(), depth, x, y, z, 13, 20, Direction.EAST); }

    public FinalCastleEntranceBottomTowerComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFFCEBT.get(), tag); }

    /** The entrance stairs lead down eastward from the tower's outer face. */
    @Override
    public void m_214092_(StructurePiece start, StructurePieceAccessor pieces, RandomSource random) {
        BlockPos at = front(m_73547_(), Direction.EAST);
        pieces.m_142679_(new FinalCastleEntranceStairsComponent(3, at.m_123341_(), at.m_123342_(), at.m_123343_()));
    }
}
