// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.icetower.IceTowerBridgeComponent (bridge out of the aurora palace).
package twilightforest.world.components.structures.icetower;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;
import twilightforest.world.components.structures.TFStructureComponentOld;

public class IceTowerBridgeComponent extends TFStructureComponentOld {
    public IceTowerBridgeComponent(int depth, int x, int y, int z, int length, Direction dir) {
        super(TFStructurePieceTypes.TFITBri.get(), depth, orient(x, y, z, 5, 5, Math.max(1, length), dir));
    }

    public IceTowerBridgeComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFITBri.get(), tag); }

    @Override
    protected BlockState material() { return Blocks.f_50354_.m_49966_(); }
}
