// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.finalcastle.FinalCastleMainComponent (final castle keep; lays out towers and dungeon).
package twilightforest.world.components.structures.finalcastle;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFBlocks;
import twilightforest.init.TFStructurePieceTypes;
import twilightforest.world.components.structures.TFStructureComponentOld;

public class FinalCastleMainComponent extends TFStructureComponentOld {
    public FinalCastleMainComponent(int depth, int x, int y, int z) { super(TFStructurePieceTypes.TFFCMain.get(), depth, centred(x, y, z, 31, 24, 31)); }

    public FinalCastleMainComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFFCMain.get(), tag); }

    /**
     * This stub gives each of the four sides one fixed tower; the real final castle keep lays out
     * a far larger castle, with further towers chosen at random.
     */
    @Override
    public void m_214092_(StructurePiece start, StructurePieceAccessor pieces, RandomSource random) {
        BoundingBox b = m_73547_();
        pieces.m_142679_(new FinalCastleFoundation13Component(TFStructurePieceTypes.TFFCToF13.get(), 1, b));
        BlockPos east = front(b, Direction.EAST), west = front(b, Direction.WEST), north = front(b, Direction.NORTH), south = front(b, Direction.SOUTH);
        FinalCastleEntranceBottomTowerComponent entrance = new FinalCastleEntranceBottomTowerComponent(2, east.m_123341_(), east.m_123342_(), east.m_123343_());
        pieces.m_142679_(entrance);
        entrance.m_214092_(start, pieces, random);
        FinalCastleBellTower21Component bell = new FinalCastleBellTower21Component(2, west.m_123341_(), west.m_123342_(), west.m_123343_());
        pieces.m_142679_(bell);
        pieces.m_142679_(new FinalCastleBellFoundation21Component(3, bell.m_73547_()));
        FinalCastleDamagedTowerComponent damaged = new FinalCastleDamagedTowerComponent(2, north.m_123341_(), north.m_123342_(), north.m_123343_());
        pieces.m_142679_(damaged);
        pieces.m_142679_(new FinalCastleFoundation13ComponentThorns(3, damaged.m_73547_()));
        FinalCastleMazeTower13Component tower = new FinalCastleMazeTower13Component(TFStructurePieceTypes.TFFCMT13.get(), 2,
                south.m_123341_(), south.m_123342_(), south.m_123343_(), 32, Direction.SOUTH);
        pieces.m_142679_(tower);
        pieces.m_142679_(new FinalCastleFoundation13Component(TFStructurePieceTypes.TFFCToF13.get(), 3, tower.m_73547_()));
        FinalCastleDungeonRoom31Component dungeon = new FinalCastleDungeonRoom31Component(TFStructurePieceTypes.TFFCDR31.get(), 2,
                (b.m_162395_() + b.m_162399_()) / 2, b.m_162396_() - 40, b.m_162398_(), Direction.SOUTH, 1);
        pieces.m_142679_(dungeon);
        dungeon.m_214092_(start, pieces, random);
    }

    @Override
    protected BlockState material() { return TFBlocks.CASTLE_BRICK.get().m_49966_(); }
}
