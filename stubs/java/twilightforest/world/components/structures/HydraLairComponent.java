// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.HydraLairComponent (the hydra's lair cave).
package twilightforest.world.components.structures;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;

public class HydraLairComponent extends TFStructureComponentOld {
    /**
     * Draws only the inherited box shell, not the real hydra cave.
     */
    public HydraLairComponent(int depth, int x, int y, int z) { super(TFStructurePieceTypes.TFHydra.get(), depth, centred(x, y - 4, z, 33, 20, 33)); }

    public HydraLairComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFHydra.get(), tag); }
}
