// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.YetiCaveComponent (the yeti cave).
package twilightforest.world.components.structures;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;

public class YetiCaveComponent extends TFStructureComponentOld {
    public YetiCaveComponent(int depth, int x, int y, int z) { super(TFStructurePieceTypes.TFYeti.get(), depth, centred(x, y, z, 25, 12, 25)); }

    public YetiCaveComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFYeti.get(), tag); }
}
