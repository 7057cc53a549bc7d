// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType (registered placement kind with its codec).
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;

public interface StructurePlacementType<P extends StructurePlacement> {
    Codec<P> codec();
}
