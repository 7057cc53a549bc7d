// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.feature.ConfiguredFeature (a feature type with its configuration).
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F f_65377_, FC f_65378_) {
    private static final Map<String, Feature<?>> BUILTIN = Map.of("minecraft:random_patch", Feature.f_65763_, "minecraft:no_op", Feature.f_65780_);
    /** {"type": feature id, "config": {...}} */
    public static final Codec<ConfiguredFeature<?, ?>> f_65373_ = ResourceLocation.f_135803_.dispatch("type", c -> featureId(c.f_65377_()), id -> feature(id).m_65786_());
    public static final Codec<Holder<ConfiguredFeature<?, ?>>> f_65374_ = RegistryDataLoader.holderCodec(Registries.f_256911_, f_65373_);

    /**
     * Ids in BUILTIN are resolved without the registry. An unknown id throws here, while
     * Minecraft's name codec returns a decode error.
     */
    private static Feature<?> feature(ResourceLocation id) {
        Feature<?> feature = BUILTIN.get(id.toString());
        if (feature == null) { Registry<Feature<?>> features = RegistryDataLoader.builtIn(Registries.f_256833_); feature = features == null ? null : features.m_7745_(id); }
        if (feature == null) throw new IllegalArgumentException("Unknown feature " + id);
        return feature;
    }
    private static ResourceLocation featureId(Feature<?> feature) {
        for (Map.Entry<String, Feature<?>> e : BUILTIN.entrySet()) if (e.getValue() == feature) return new ResourceLocation(e.getKey());
        Registry<Feature<?>> features = RegistryDataLoader.builtIn(Registries.f_256833_);
        ResourceLocation id = features == null ? null : features.m_7981_(feature);
        if (id == null) throw new IllegalArgumentException("Unregistered feature " + feature);
        return id;
    }

    /**
     * Calls the feature directly with this as the top feature. Minecraft first checks that the
     * level can write at the origin and passes no top feature.
     */
    public boolean m_224953_(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return f_65377_.m_142674_(new FeaturePlaceContext<>(Optional.of(this), level, generator, random, origin, f_65378_));
    }
}
