// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.stronghold.StrongholdHallComponent (long stronghold hall).
package twilightforest.world.components.structures.stronghold;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;

public class StrongholdHallComponent extends StructureTFStrongholdComponent {
    public StrongholdHallComponent(int depth, Direction dir, int x, int y, int z) {
        super(TFStructurePieceTypes.TFSHall.get(), depth, dir, x, y, z, 11, 7, 15);
    }

    public StrongholdHallComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFSHall.get(), tag); }
}
