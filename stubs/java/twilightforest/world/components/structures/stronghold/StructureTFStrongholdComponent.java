// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.stronghold.StructureTFStrongholdComponent (base of knight stronghold rooms).
package twilightforest.world.components.structures.stronghold;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import twilightforest.world.components.structures.TFStructureComponentOld;

public abstract class StructureTFStrongholdComponent extends TFStructureComponentOld {
    /** A room w wide, h high and d deep entered at (x, y, z) from the side opposite dir. */
    protected StructureTFStrongholdComponent(StructurePieceType type, int depth, Direction dir, int x, int y, int z, int w, int h, int d) {
        super(type, depth, orient(x, y, z, w, h, d, dir));
    }

    public StructureTFStrongholdComponent(StructurePieceType type, CompoundTag tag) { super(type, tag); }

    @Override
    protected BlockState material() { return Blocks.f_50223_.m_49966_(); }
}
