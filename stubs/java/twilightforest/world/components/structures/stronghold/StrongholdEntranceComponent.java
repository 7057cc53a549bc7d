// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.stronghold.StrongholdEntranceComponent (stronghold hub; rolls the wings).
package twilightforest.world.components.structures.stronghold;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;

public class StrongholdEntranceComponent extends StructureTFStrongholdComponent {
    public StrongholdEntranceComponent(int depth, int x, int y, int z) {
        super(TFStructurePieceTypes.TFSEnter.get(), depth, Direction.SOUTH, x, y, z - 6, 13, 9, 13);
    }

    public StrongholdEntranceComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFSEnter.get(), tag); }

    @Override
    public void m_214092_(StructurePiece start, StructurePieceAccessor pieces, RandomSource random) {
        StrongholdPieces rolls = new StrongholdPieces();
        rolls.prepareStructurePieces();
        for (Direction dir : new Direction[] {Direction.EAST, Direction.WEST, Direction.SOUTH}) {
            BlockPos at = front(m_73547_(), dir);
            int depth = 1;
            for (; depth <= 3; depth++) {
                StructureTFStrongholdComponent room = rolls.getNextComponent(pieces, random, depth, dir, at.m_123341_(), at.m_123342_(), at.m_123343_());
                if (room == null) break;
                pieces.m_142679_(room);
                at = front(room.m_73547_(), dir);
            }
            // the boss room ends the east wing only when its rooms all rolled
            if (dir == Direction.EAST && depth > 3) pieces.m_142679_(new StrongholdBossRoomComponent(4, dir, at.m_123341_(), at.m_123342_(), at.m_123343_()));
        }
        BlockPos north = front(m_73547_(), Direction.NORTH);
        StrongholdAccessChamberComponent access = new StrongholdAccessChamberComponent(1, Direction.NORTH, north.m_123341_(), north.m_123342_(), north.m_123343_());
        pieces.m_142679_(access);
        BlockPos up = front(access.m_73547_(), Direction.NORTH);
        pieces.m_142679_(new StrongholdUpperAscenderComponent(2, Direction.NORTH, up.m_123341_(), up.m_123342_(), up.m_123343_()));
    }
}
