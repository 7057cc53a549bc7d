// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.lichtower.TowerMainComponent (lich tower keep).
package twilightforest.world.components.structures.lichtower;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;

public class TowerMainComponent extends TowerWingComponent {
    public TowerMainComponent(RandomSource random, int depth, int x, int y, int z) {
        super(TFStructurePieceTypes.TFLTMai.get(), depth, x, y, z, 15, 40 + random.m_188503_(3) * 8, Direction.SOUTH);
    }

    public TowerMainComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFLTMai.get(), tag); }

    /**
     * This stub adds only two fixed outbuildings; the real lich tower keep also grows further
     * wings chosen at random.
     */
    @Override
    public void m_214092_(StructurePiece start, StructurePieceAccessor pieces, RandomSource random) {
        for (Direction dir : new Direction[] {Direction.EAST, Direction.WEST}) {
            BlockPos at = front(m_73547_(), dir);
            pieces.m_142679_(new TowerOutbuildingComponent(2, at.m_123341_(), at.m_123342_(), at.m_123343_(), dir));
        }
    }
}
