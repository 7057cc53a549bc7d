// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.minotaurmaze.MazeRoomBossComponent (the minotaur's room).
package twilightforest.world.components.structures.minotaurmaze;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;
import twilightforest.world.components.structures.TFStructureComponentOld;

public class MazeRoomBossComponent extends TFStructureComponentOld {
    public MazeRoomBossComponent(int depth, int x, int y, int z) {
        super(TFStructurePieceTypes.TFMMRB.get(), depth, new BoundingBox(x, y, z, x + 12, y + 5, z + 12));
    }

    public MazeRoomBossComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFMMRB.get(), tag); }
}
