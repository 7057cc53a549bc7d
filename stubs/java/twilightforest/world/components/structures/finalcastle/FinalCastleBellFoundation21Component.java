// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.finalcastle.FinalCastleBellFoundation21Component (foundation under the bell tower).
package twilightforest.world.components.structures.finalcastle;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;

public class FinalCastleBellFoundation21Component extends FinalCastleFoundation13Component {
    public FinalCastleBellFoundation21Component(int depth, BoundingBox above) { super(TFStructurePieceTypes.TFFCBeF21.get(), depth, above); }

    public FinalCastleBellFoundation21Component(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFFCBeF21.get(), tag); }
}
