// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.icetower.IceTowerWingComponent (aurora palace wing, optionally on an ice base).
package twilightforest.world.components.structures.icetower;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import twilightforest.init.TFStructurePieceTypes;
import twilightforest.world.components.structures.lichtower.TowerWingComponent;

public class IceTowerWingComponent extends TowerWingComponent {
    public boolean hasBase;

    public IceTowerWingComponent(StructurePieceType type, int depth, int x, int y, int z, int size, int height, Direction dir, boolean hasBase) {
        super(type, depth, x, y, z, size, height, dir);
        this.hasBase = hasBase;
    }

    public IceTowerWingComponent(StructurePieceType type, CompoundTag tag) {
        super(type, tag);
        hasBase = tag.m_128471_("hasBase");
    }

    public IceTowerWingComponent(StructurePieceSerializationContext context, CompoundTag tag) { this(TFStructurePieceTypes.TFITWin.get(), tag); }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        super.m_183620_(context, tag);
        tag.m_128379_("hasBase", hasBase);
    }

    @Override
    protected BlockState material() { return Blocks.f_50354_.m_49966_(); }
}
