// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.stronghold.StrongholdRoomComponent (stronghold training room).
package twilightforest.world.components.structures.stronghold;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;

public class StrongholdRoomComponent extends StructureTFStrongholdComponent {
    public StrongholdRoomComponent(int depth, Direction dir, int x, int y, int z) {
        super(TFStructurePieceTypes.TFSRoom.get(), depth, dir, x, y, z, 15, 9, 15);
    }

    public StrongholdRoomComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFSRoom.get(), tag); }
}
