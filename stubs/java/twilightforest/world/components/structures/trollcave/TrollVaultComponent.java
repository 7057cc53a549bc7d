// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.trollcave.TrollVaultComponent (sealed vault in the troll cave).
package twilightforest.world.components.structures.trollcave;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFBlocks;
import twilightforest.init.TFStructurePieceTypes;
import twilightforest.world.components.structures.TFStructureComponentOld;

public class TrollVaultComponent extends TFStructureComponentOld {
    public TrollVaultComponent(int depth, int x, int y, int z) { super(TFStructurePieceTypes.TFTCVa.get(), depth, centred(x, y, z, 11, 9, 11)); }

    public TrollVaultComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFTCVa.get(), tag); }

    @Override
    protected BlockState material() { return TFBlocks.CASTLE_BRICK.get().m_49966_(); }
}
