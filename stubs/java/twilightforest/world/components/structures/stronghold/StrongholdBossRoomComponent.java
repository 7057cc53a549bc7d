// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.stronghold.StrongholdBossRoomComponent (stronghold boss room).
package twilightforest.world.components.structures.stronghold;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;

public class StrongholdBossRoomComponent extends StructureTFStrongholdComponent {
    public StrongholdBossRoomComponent(int depth, Direction dir, int x, int y, int z) {
        super(TFStructurePieceTypes.TFSBR.get(), depth, dir, x, y, z, 27, 12, 27);
    }

    public StrongholdBossRoomComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFSBR.get(), tag); }
}
