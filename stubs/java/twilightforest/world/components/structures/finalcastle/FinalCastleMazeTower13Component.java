// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.finalcastle.FinalCastleMazeTower13Component (13-wide castle tower).
package twilightforest.world.components.structures.finalcastle;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import twilightforest.init.TFBlocks;
import twilightforest.init.TFStructurePieceTypes;
import twilightforest.world.components.structures.lichtower.TowerWingComponent;

public class FinalCastleMazeTower13Component extends TowerWingComponent {
    public FinalCastleMazeTower13Component(StructurePieceType type, int depth, int x, int y, int z, int height, Direction dir) {
        this(type, depth, x, y, z, 13, height, dir);
    }

    protected FinalCastleMazeTower13Component(StructurePieceType type, int depth, int x, int y, int z, int size, int height, Direction dir) {
        super(type, depth, x, y, z, size, height, dir);
    }

    public FinalCastleMazeTower13Component(StructurePieceType type, CompoundTag tag) { super(type, tag); }

    public FinalCastleMazeTower13Component(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFFCMT13.get(), tag); }

    @Override
    protected BlockState material() { return TFBlocks.CASTLE_BRICK.get().m_49966_(); }
}
