// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.lichtower.TowerWingComponent (square tower wing).
package twilightforest.world.components.structures.lichtower;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import twilightforest.world.components.structures.TFStructureComponentOld;

public class TowerWingComponent extends TFStructureComponentOld {
    public int size;
    public int height;

    /** A size x size tower, height tall, whose door is centred on (x, y, z) and which stands towards dir. */
    public TowerWingComponent(StructurePieceType type, int depth, int x, int y, int z, int size, int height, Direction dir) {
        super(type, depth, orient(x, y, z, size, height, size, dir));
        this.size = size;
        this.height = height;
    }

    public TowerWingComponent(StructurePieceType type, CompoundTag tag) {
        super(type, tag);
        size = tag.m_128451_("towerSize");
        height = tag.m_128451_("height");
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.m_128405_("towerSize", size);
        tag.m_128405_("height", height);
        super.m_183620_(context, tag);
    }
}
