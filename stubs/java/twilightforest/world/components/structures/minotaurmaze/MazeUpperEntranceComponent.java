// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.minotaurmaze.MazeUpperEntranceComponent (ruined entrance hall on the mound).
package twilightforest.world.components.structures.minotaurmaze;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;
import twilightforest.world.components.structures.TFStructureComponentOld;

public class MazeUpperEntranceComponent extends TFStructureComponentOld {
    public MazeUpperEntranceComponent(int depth, int x, int y, int z) {
        super(TFStructurePieceTypes.TFMMUE.get(), depth, centred(x, y, z, 15, 8, 15));
    }

    public MazeUpperEntranceComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFMMUE.get(), tag); }
}
