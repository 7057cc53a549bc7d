// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.mushroomtower.MushroomTowerWingComponent (mushroom tower wing, optionally on a stem base).
package twilightforest.world.components.structures.mushroomtower;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import twilightforest.init.TFStructurePieceTypes;
import twilightforest.world.components.structures.TFStructureDecorator;
import twilightforest.world.components.structures.lichtower.TowerWingComponent;

public class MushroomTowerWingComponent extends TowerWingComponent {
    public boolean hasBase;

    public MushroomTowerWingComponent(StructurePieceType type, int depth, int x, int y, int z, int size, int height, Direction dir, boolean hasBase) {
        super(type, depth, x, y, z, size, height, dir);
        this.hasBase = hasBase;
        deco = new TFStructureDecorator(Blocks.f_50182_.m_49966_());
    }

    public MushroomTowerWingComponent(StructurePieceType type, CompoundTag tag) {
        super(type, tag);
        hasBase = tag.m_128471_("hasBase");
        deco = new TFStructureDecorator(Blocks.f_50182_.m_49966_());
    }

    public MushroomTowerWingComponent(StructurePieceSerializationContext context, CompoundTag tag) { this(TFStructurePieceTypes.TFMTWin.get(), tag); }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        super.m_183620_(context, tag);
        tag.m_128379_("hasBase", hasBase);
    }

    @Override
    protected BlockState material() { return Blocks.f_50705_.m_49966_(); }
}
