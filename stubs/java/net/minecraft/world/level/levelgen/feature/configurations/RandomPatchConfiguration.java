// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.feature.configurations.RandomPatchConfiguration (tries of a feature scattered around a point).
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public record RandomPatchConfiguration(int tries, int xzSpread, int ySpread, Holder<PlacedFeature> feature) implements FeatureConfiguration {
    /**
     * Plain ints accept any value in this stub; Minecraft requires positive tries and non-negative
     * spreads.
     */
    public static final Codec<RandomPatchConfiguration> f_67902_ = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.optionalFieldOf("tries", 128).forGetter(RandomPatchConfiguration::tries),
            Codec.INT.optionalFieldOf("xz_spread", 7).forGetter(RandomPatchConfiguration::xzSpread),
            Codec.INT.optionalFieldOf("y_spread", 3).forGetter(RandomPatchConfiguration::ySpread),
            RegistryDataLoader.lazy(() -> PlacedFeature.f_191774_).fieldOf("feature").forGetter(RandomPatchConfiguration::feature)).apply(i, RandomPatchConfiguration::new));
}
