// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.finalcastle.FinalCastleDungeonExitComponent (dungeon room with the stairway out).
package twilightforest.world.components.structures.finalcastle;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;

public class FinalCastleDungeonExitComponent extends FinalCastleDungeonRoom31Component {
    public FinalCastleDungeonExitComponent(int depth, int x, int y, int z, int level) {
        super(TFStructurePieceTypes.TFFCDExit.get(), depth, x, y, z, 15, Direction.EAST, level);
    }

    public FinalCastleDungeonExitComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFFCDExit.get(), tag); }

    @Override
    public void m_214092_(StructurePiece start, StructurePieceAccessor pieces, RandomSource random) {
        BoundingBox b = m_73547_();
        pieces.m_142679_(new FinalCastleDungeonStepsComponent(4, b.m_162399_() + 1, b.m_162396_(), (b.m_162398_() + b.m_162401_()) / 2, Direction.EAST));
    }
}
