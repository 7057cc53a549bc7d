// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.mushroomtower.MushroomTowerMainComponent (central mushroom tower).
package twilightforest.world.components.structures.mushroomtower;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;

public class MushroomTowerMainComponent extends MushroomTowerWingComponent {
    public MushroomTowerMainComponent(RandomSource random, int depth, int x, int y, int z) {
        super(TFStructurePieceTypes.TFMTMai.get(), depth, x, y, z, 11, 32 + random.m_188503_(3) * 4, Direction.SOUTH, false);
    }

    public MushroomTowerMainComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFMTMai.get(), tag); }

    /**
     * The three wings here always go to fixed sides; the real mushroom tower picks its wings at
     * random and lets them branch further.
     */
    @Override
    public void m_214092_(StructurePiece start, StructurePieceAccessor pieces, RandomSource random) {
        for (Direction dir : new Direction[] {Direction.NORTH, Direction.EAST, Direction.SOUTH}) {
            BlockPos at = front(m_73547_(), dir);
            pieces.m_142679_(new MushroomTowerWingComponent(TFStructurePieceTypes.TFMTWin.get(), 2, at.m_123341_(),
                    at.m_123342_() + 4 + random.m_188503_(4), at.m_123343_(), 7, 12, dir, true));
        }
    }
}
