// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.lichtower.TowerOutbuildingComponent (low side building of the lich tower).
package twilightforest.world.components.structures.lichtower;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;

public class TowerOutbuildingComponent extends TowerWingComponent {
    public TowerOutbuildingComponent(int depth, int x, int y, int z, Direction dir) {
        super(TFStructurePieceTypes.TFLTOut.get(), depth, x, y, z, 9, 8, dir);
    }

    public TowerOutbuildingComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFLTOut.get(), tag); }

    @Override
    protected BlockState material() { return Blocks.f_50652_.m_49966_(); }
}
