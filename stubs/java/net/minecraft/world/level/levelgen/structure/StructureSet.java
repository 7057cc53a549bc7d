// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.StructureSet (weighted structures sharing one placement).
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

public record StructureSet(List<StructureSelectionEntry> f_210003_, StructurePlacement f_210004_) {
    public record StructureSelectionEntry(Holder<Structure> f_210034_, int f_210035_) {}
}
