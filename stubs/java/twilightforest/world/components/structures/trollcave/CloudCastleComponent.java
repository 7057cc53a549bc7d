// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.trollcave.CloudCastleComponent (castle on the clouds above the troll cave).
package twilightforest.world.components.structures.trollcave;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFBlocks;
import twilightforest.init.TFStructurePieceTypes;
import twilightforest.world.components.structures.TFStructureComponentOld;

public class CloudCastleComponent extends TFStructureComponentOld {
    public CloudCastleComponent(int depth, int x, int y, int z) { super(TFStructurePieceTypes.TFTCCa.get(), depth, centred(x, y, z, 32, 16, 32)); }

    public CloudCastleComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFTCCa.get(), tag); }

    @Override
    protected BlockState material() { return TFBlocks.FLUFFY_CLOUD.get().m_49966_(); }
}
