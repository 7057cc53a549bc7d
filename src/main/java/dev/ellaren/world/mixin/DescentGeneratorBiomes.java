package dev.ellaren.world.mixin;

import com.google.common.base.Suppliers;

import dev.ellaren.world.descent.GeneratorBiomeAccess;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.FeatureSorter;
import net.minecraft.world.level.chunk.ChunkGenerator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = ChunkGenerator.class, remap = false)
public abstract class DescentGeneratorBiomes implements GeneratorBiomeAccess {
    @Mutable @Accessor(value = "biomeSource", remap = true) protected abstract void descent$setBiomeSource(BiomeSource source);
    @Mutable @Accessor(value = "featuresPerStep", remap = true) protected abstract void descent$setFeaturesPerStep(Supplier<List<FeatureSorter.StepFeatureData>> featuresPerStep);
    @Accessor(value = "generationSettingsGetter", remap = true) protected abstract Function<Holder<Biome>, BiomeGenerationSettings> descent$getGenerationSettingsGetter();

    @Override
    public void descent$biomes(BiomeSource source) {
        descent$setBiomeSource(source);
        // The feature order is rebuilt lazily and only once, on first use, from a copy of the new
        // source's possible biomes using the generator's own settings getter. Without this step,
        // features would stay ordered for the previous source's biomes.
        descent$setFeaturesPerStep(Suppliers.memoize(() -> FeatureSorter.m_220603_(List.copyOf(source.m_207840_()), h -> this.descent$getGenerationSettingsGetter().apply(h).m_47818_(), true)));
    }
}
