// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.stronghold.StrongholdAccessChamberComponent (stronghold access chamber below the entry).
package twilightforest.world.components.structures.stronghold;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;

public class StrongholdAccessChamberComponent extends StructureTFStrongholdComponent {
    public StrongholdAccessChamberComponent(int depth, Direction dir, int x, int y, int z) {
        super(TFStructurePieceTypes.TFSAC.get(), depth, dir, x, y, z, 9, 8, 9);
    }

    public StrongholdAccessChamberComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFSAC.get(), tag); }
}
