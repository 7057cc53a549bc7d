// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.finalcastle.FinalCastleDungeonStepsComponent (stairway rising out of the dungeon).
package twilightforest.world.components.structures.finalcastle;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFBlocks;
import twilightforest.init.TFStructurePieceTypes;
import twilightforest.world.components.structures.TFStructureComponentOld;

public class FinalCastleDungeonStepsComponent extends TFStructureComponentOld {
    public FinalCastleDungeonStepsComponent(int depth, int x, int y, int z, Direction dir) {
        super(TFStructurePieceTypes.TFFCDSt.get(), depth, orient(x, y, z, 5, 16, 16, dir));
    }

    public FinalCastleDungeonStepsComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFFCDSt.get(), tag); }

    @Override
    protected BlockState material() { return TFBlocks.CASTLE_BRICK.get().m_49966_(); }
}
