// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.BiomeSource (picks the biome at quart coordinates).
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceLocation;

public abstract class BiomeSource {
    /** {"type": id, ...}: minecraft:multi_noise, or a type registered in the biome source registry. */
    public static final Codec<BiomeSource> f_47888_ = ResourceLocation.f_135803_.dispatch("type", BiomeSource::typeId, BiomeSource::typeCodec);
    private volatile Set<Holder<Biome>> possibleBiomes;

    private static Codec<? extends BiomeSource> typeCodec(ResourceLocation id) {
        // multi_noise is resolved here without any registry lookup, while in Minecraft every type,
        // multi_noise included, comes from the biome source type registry.
        if (id.toString().equals("minecraft:multi_noise")) return MultiNoiseBiomeSource.f_48435_;
        Registry<Codec<? extends BiomeSource>> types = RegistryDataLoader.builtIn(Registries.f_256826_);
        Codec<? extends BiomeSource> codec = types == null ? null : types.m_7745_(id);
        if (codec == null) throw new IllegalArgumentException("Unknown biome source type " + id);
        return codec;
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ResourceLocation typeId(BiomeSource source) {
        Codec<?> codec = source.m_5820_();
        if (codec == MultiNoiseBiomeSource.f_48435_) return new ResourceLocation("minecraft", "multi_noise");
        Registry<Codec<? extends BiomeSource>> types = RegistryDataLoader.builtIn(Registries.f_256826_);
        ResourceLocation id = types == null ? null : types.m_7981_((Codec) codec);
        if (id == null) throw new IllegalArgumentException("Unregistered biome source " + source);
        return id;
    }

    protected abstract Codec<? extends BiomeSource> m_5820_();
    /** Every biome this source can produce. */
    protected abstract Stream<Holder<Biome>> m_274359_();
    public Set<Holder<Biome>> m_207840_() {
        Set<Holder<Biome>> set = possibleBiomes;
        if (set == null) possibleBiomes = set = m_274359_().distinct().collect(Collectors.toUnmodifiableSet());
        return set;
    }
    /** Biome at quart (4-block) coordinates. */
    public abstract Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler);
}
