// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.icetower.IceTowerMainComponent (aurora palace keep; adds wings, bridge and entrance).
package twilightforest.world.components.structures.icetower;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;

public class IceTowerMainComponent extends IceTowerWingComponent {
    /** The palace floor lies 8 above y, where the entrance stairs reach the ice. */
    public IceTowerMainComponent(RandomSource random, int depth, int x, int y, int z) {
        super(TFStructurePieceTypes.TFITMai.get(), depth, x, y + 8, z, 11, 24 + random.m_188503_(3) * 4, Direction.SOUTH, true);
    }

    public IceTowerMainComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFITMai.get(), tag); }

    /**
     * The three side wings here always go to fixed sides; the real palace keep picks its wings at
     * random and lets them branch further.
     */
    @Override
    public void m_214092_(StructurePiece start, StructurePieceAccessor pieces, RandomSource random) {
        BoundingBox b = m_73547_();
        for (Direction dir : new Direction[] {Direction.NORTH, Direction.SOUTH, Direction.WEST}) {
            BlockPos at = front(b, dir);
            pieces.m_142679_(new IceTowerWingComponent(TFStructurePieceTypes.TFITWin.get(), 2, at.m_123341_(), at.m_123342_(), at.m_123343_(), 9, 16, dir, true));
        }
        pieces.m_142679_(new IceTowerBossWingComponent(2, (b.m_162395_() + b.m_162399_()) / 2, b.m_162400_() + 1, b.m_162398_(), Direction.SOUTH));
        makeEntranceBridge(pieces, random, 2, 0, 0, 0, 6, Rotation.NONE);
        makeEntranceTower(pieces, random, 3, 6, 0, 0, 9, 14, Rotation.NONE);
    }

    /** World position of local (x, z) measured from the east door, turned by rotation. */
    private BlockPos fromDoor(int x, int y, int z, Rotation rotation) {
        BlockPos door = front(m_73547_(), Direction.EAST);
        int dx = switch (rotation) { case CLOCKWISE_180 -> -x; case CLOCKWISE_90 -> -z; case COUNTERCLOCKWISE_90 -> z; default -> x; };
        int dz = switch (rotation) { case CLOCKWISE_180 -> -z; case CLOCKWISE_90 -> x; case COUNTERCLOCKWISE_90 -> -x; default -> z; };
        return door.m_7918_(dx, y, dz);
    }

    private static Direction towards(Rotation rotation) {
        return switch (rotation) { case CLOCKWISE_180 -> Direction.WEST; case CLOCKWISE_90 -> Direction.SOUTH; case COUNTERCLOCKWISE_90 -> Direction.NORTH; default -> Direction.EAST; };
    }

    private void makeEntranceBridge(StructurePieceAccessor pieces, RandomSource random, int index, int x, int y, int z, int length, Rotation rotation) {
        BlockPos at = fromDoor(x, y, z, rotation);
        pieces.m_142679_(new IceTowerBridgeComponent(index, at.m_123341_(), at.m_123342_(), at.m_123343_(), length, towards(rotation)));
    }

    /** Entrance tower centred at local (x, z) from the east door, with its stairs on the outer (east) side. */
    public boolean makeEntranceTower(StructurePieceAccessor pieces, RandomSource random, int index, int x, int y, int z, int width, int height, Rotation rotation) {
        BlockPos at = fromDoor(x, y, z, rotation);
        IceTowerWingComponent tower = new IceTowerWingComponent(TFStructurePieceTypes.TFITWin.get(), index,
                at.m_123341_() - width / 2, at.m_123342_(), at.m_123343_(), width, height, Direction.EAST, false);
        if (pieces.m_141921_(tower.m_73547_()) instanceof IceTowerWingComponent other && other != this) return false;
        pieces.m_142679_(tower);
        BlockPos door = front(tower.m_73547_(), Direction.EAST);
        pieces.m_142679_(new IceTowerStairsComponent(index + 1, door.m_123341_(), door.m_123342_(), door.m_123343_()));
        return true;
    }
}
