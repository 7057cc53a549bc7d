// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.darktower.DarkTowerWingComponent (dark tower wing).
package twilightforest.world.components.structures.darktower;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import twilightforest.init.TFBlocks;
import twilightforest.init.TFStructurePieceTypes;
import twilightforest.world.components.structures.lichtower.TowerWingComponent;

public class DarkTowerWingComponent extends TowerWingComponent {
    public DarkTowerWingComponent(StructurePieceType type, int depth, int x, int y, int z, int size, int height, Direction dir) {
        super(type, depth, x, y, z, size, height, dir);
    }

    public DarkTowerWingComponent(StructurePieceType type, CompoundTag tag) { super(type, tag); }

    public DarkTowerWingComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFDTWin.get(), tag); }

    @Override
    protected BlockState material() { return TFBlocks.TOWERWOOD.get().m_49966_(); }
}
