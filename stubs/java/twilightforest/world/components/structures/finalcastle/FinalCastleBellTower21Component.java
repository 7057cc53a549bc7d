// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.finalcastle.FinalCastleBellTower21Component (bell tower of the final castle).
package twilightforest.world.components.structures.finalcastle;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;

public class FinalCastleBellTower21Component extends FinalCastleMazeTower13Component {
    public FinalCastleBellTower21Component(int depth, int x, int y, int z) { super(TFStructurePieceTypes.TFFCBel21.get(), depth, x, y, z, 21, 48, Direction.WEST); }

    public FinalCastleBellTower21Component(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFFCBel21.get(), tag); }
}
