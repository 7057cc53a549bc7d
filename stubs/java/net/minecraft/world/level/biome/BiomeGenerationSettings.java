// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.BiomeGenerationSettings (a biome's carvers and per-step features).
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class BiomeGenerationSettings {
    public static final BiomeGenerationSettings f_47776_ = new BiomeGenerationSettings(Map.of(), List.of());
    private static final Codec<HolderSet<ConfiguredWorldCarver<?>>> CARVERS = RegistryDataLoader.holderSetCodec(Registries.CONFIGURED_CARVER, ConfiguredWorldCarver.f_64847_);
    private static final Codec<HolderSet<PlacedFeature>> FEATURES = RegistryDataLoader.holderSetCodec(Registries.f_256988_, PlacedFeature.f_191773_);
    public static final MapCodec<BiomeGenerationSettings> f_47777_ = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.unboundedMap(Codec.STRING, CARVERS).optionalFieldOf("carvers", Map.of()).forGetter(s -> s.carvers),
            FEATURES.listOf().optionalFieldOf("features", List.of()).forGetter(BiomeGenerationSettings::m_47818_)
    ).apply(i, BiomeGenerationSettings::new));

    private final Map<String, HolderSet<ConfiguredWorldCarver<?>>> carvers;
    private final List<HolderSet<PlacedFeature>> features;

    public BiomeGenerationSettings(Map<String, HolderSet<ConfiguredWorldCarver<?>>> carvers, List<HolderSet<PlacedFeature>> features) {
        this.carvers = Map.copyOf(carvers);
        this.features = List.copyOf(features);
    }

    /** Carvers of a carving step. */
    public Iterable<Holder<ConfiguredWorldCarver<?>>> m_204187_(GenerationStep.Carving step) {
        HolderSet<ConfiguredWorldCarver<?>> set = carvers.get(step.name().toLowerCase(java.util.Locale.ROOT));
        return set == null ? List.of() : set.contents();
    }
    /** Placed features, one holder set per decoration step. */
    public List<HolderSet<PlacedFeature>> m_47818_() { return features; }
}
