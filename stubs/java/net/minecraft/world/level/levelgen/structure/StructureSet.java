// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.StructureSet (weighted structures sharing one placement).
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

public record StructureSet(List<StructureSelectionEntry> f_210003_, StructurePlacement f_210004_) {
    /** {"structures": [{"structure": id, "weight": n}], "placement": {...}} */
    public static final Codec<StructureSet> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            StructureSelectionEntry.CODEC.listOf().fieldOf("structures").forGetter(StructureSet::f_210003_),
            StructurePlacement.CODEC.fieldOf("placement").forGetter(StructureSet::f_210004_)).apply(i, StructureSet::new));

    public record StructureSelectionEntry(Holder<Structure> f_210034_, int f_210035_) {
        /**
         * Weights are read as any int here, whereas Minecraft's codec accepts only positive
         * weights.
         */
        static final Codec<StructureSelectionEntry> CODEC = RecordCodecBuilder.create(i -> i.group(
                RegistryDataLoader.holderCodec(Registries.f_256944_, Structure.DIRECT_CODEC).fieldOf("structure").forGetter(StructureSelectionEntry::f_210034_),
                Codec.INT.fieldOf("weight").forGetter(StructureSelectionEntry::f_210035_)).apply(i, StructureSelectionEntry::new));
    }
}
