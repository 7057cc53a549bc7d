// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.stronghold.StrongholdUpperAscenderComponent (upper stronghold ascender).
package twilightforest.world.components.structures.stronghold;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;

public class StrongholdUpperAscenderComponent extends StructureTFStrongholdComponent {
    public StrongholdUpperAscenderComponent(int depth, Direction dir, int x, int y, int z) {
        super(TFStructurePieceTypes.TFSUA.get(), depth, dir, x, y, z, 5, 12, 9);
    }

    public StrongholdUpperAscenderComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFSUA.get(), tag); }
}
