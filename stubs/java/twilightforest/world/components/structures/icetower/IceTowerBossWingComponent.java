// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.icetower.IceTowerBossWingComponent (the snow queen's wing).
package twilightforest.world.components.structures.icetower;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;

public class IceTowerBossWingComponent extends IceTowerWingComponent {
    public IceTowerBossWingComponent(int depth, int x, int y, int z, Direction dir) {
        super(TFStructurePieceTypes.TFITBos.get(), depth, x, y, z, 11, 16, dir, false);
    }

    public IceTowerBossWingComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFITBos.get(), tag); }
}
