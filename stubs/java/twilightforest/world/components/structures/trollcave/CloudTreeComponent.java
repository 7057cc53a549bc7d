// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.trollcave.CloudTreeComponent (tree top in the troll cave clouds).
package twilightforest.world.components.structures.trollcave;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFBlocks;
import twilightforest.init.TFStructurePieceTypes;
import twilightforest.world.components.structures.TFStructureComponentOld;

public class CloudTreeComponent extends TFStructureComponentOld {
    public CloudTreeComponent(int depth, int x, int y, int z) { super(TFStructurePieceTypes.TFTCTr.get(), depth, centred(x, y, z, 9, 12, 9)); }

    public CloudTreeComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFTCTr.get(), tag); }

    @Override
    protected BlockState material() { return TFBlocks.WISPY_CLOUD.get().m_49966_(); }
}
