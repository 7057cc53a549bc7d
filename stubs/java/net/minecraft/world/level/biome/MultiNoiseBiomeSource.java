// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.MultiNoiseBiomeSource (biome chosen by the nearest climate parameter point).
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.Holder;

public class MultiNoiseBiomeSource extends BiomeSource {
    private static final Codec<Pair<Climate.ParameterPoint, Holder<Biome>>> ENTRY = RecordCodecBuilder.create(i -> i.group(
            Climate.ParameterPoint.f_186862_.fieldOf("parameters").forGetter(Pair::getFirst),
            Biome.f_47431_.fieldOf("biome").forGetter(Pair::getSecond)).apply(i, Pair::of));
    /** {"biomes": [{"parameters": {...}, "biome": id}, ...]} */
    public static final Codec<MultiNoiseBiomeSource> f_48435_ = ENTRY.listOf().fieldOf("biomes").xmap(MultiNoiseBiomeSource::new, s -> s.biomes).codec();

    /**
     * Unlike Minecraft, whose codec also accepts a named parameter-list preset, this stub reads
     * only an inline biome list.
     */
    private final List<Pair<Climate.ParameterPoint, Holder<Biome>>> biomes;

    public MultiNoiseBiomeSource(List<Pair<Climate.ParameterPoint, Holder<Biome>>> biomes) {
        if (biomes.isEmpty()) throw new IllegalArgumentException("Need at least one biome");
        this.biomes = List.copyOf(biomes);
    }

    @Override protected Codec<? extends BiomeSource> m_5820_() { return f_48435_; }
    @Override protected Stream<Holder<Biome>> m_274359_() { return biomes.stream().map(Pair::getSecond); }

    @Override
    public Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler) {
        Climate.TargetPoint target = sampler.m_183445_(x, y, z);
        Holder<Biome> best = biomes.get(0).getSecond();
        long distance = Long.MAX_VALUE;
        for (Pair<Climate.ParameterPoint, Holder<Biome>> entry : biomes) {
            long d = entry.getFirst().m_186882_(target);
            if (d < distance) { distance = d; best = entry.getSecond(); }
        }
        return best;
    }
}
