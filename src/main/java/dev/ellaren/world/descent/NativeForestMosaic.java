/*
 * Rebuilds a region's biome layer stack once from a MosaicSpec and the world seed: a random layer
 * choosing common or rare biomes, wrapped by one zoom layer per salt. Block positions are divided
 * by coordinateScale into layer cells, the layer's biome picks the matching member, and shape
 * hands that member's depth and scale to the terrain warp as floats.
 */
package dev.ellaren.world.descent;

import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

import twilightforest.world.components.layer.RandomBiomeLayer;
import twilightforest.world.components.layer.vanillalegacy.BiomeLayerFactory;
import twilightforest.world.components.layer.vanillalegacy.ZoomLayer;
import twilightforest.world.components.layer.vanillalegacy.area.LazyArea;
import twilightforest.world.components.layer.vanillalegacy.context.LazyAreaContext;

/**
 * A region's biome mosaic, rebuilt from its {@link MosaicSpec} with Twilight Forest's random and zoom layers,
 * answering the member and terrain shape at each position.
 */
public final class NativeForestMosaic implements NativeDarkTerrain.ShapeSampler {

    private final LazyArea area;
    private final Map<ResourceKey<Biome>, MosaicSpec.Member> members;
    private final double coordinateScale;

    public NativeForestMosaic(MosaicSpec spec, long worldSeed) {
        this(spec, worldSeed, 1);
    }

    /**
     * @param coordinateScale blocks per layer cell; positions are divided by it before sampling
     */
    public NativeForestMosaic(MosaicSpec spec, long worldSeed, double coordinateScale) {
        this.coordinateScale = coordinateScale;
        // Keyed by member biome only, so edge biomes are not keys and sample returns null for any
        // layer biome outside the members; a repeated member biome makes toUnmodifiableMap throw.
        this.members = spec.members().stream().collect(Collectors.toUnmodifiableMap(member -> ThemeBiomes.key(member.biome()), member -> member));

        BiomeLayerFactory factory = new RandomBiomeLayer.Factory(
                spec.randomSalt(), spec.rareChance(),
                spec.common().stream().map(ThemeBiomes::key).toList(),
                spec.rare().stream().map(ThemeBiomes::key).toList());

        // Each salt wraps the previous factory, so the first salt is the innermost zoom; with no
        // salts the random layer is sampled directly.
        for (long salt : spec.zoomSalts()) {
            factory = new ZoomLayer.Factory(salt, false, Holder.m_205709_(factory));
        }

        // Each layer's context combines its own salt with the world seed by XOR, so the same spec
        // yields different mosaics in different worlds.
        this.area = factory.build(salt -> new LazyAreaContext(64, salt ^ worldSeed));
    }

    public synchronized MosaicSpec.Member sample(int x, int z) {
        // Floor keeps negative positions in the right cell: with a scale of 4, x = -1 gives -0.25,
        // which floors to cell -1 rather than 0.
        int cellX = (int) Math.floor(x / this.coordinateScale);
        int cellZ = (int) Math.floor(z / this.coordinateScale);
        return this.members.get(this.area.getBiome(cellX, cellZ));
    }

    @Override
    public synchronized NativeDarkTerrain.Shape shape(int x, int z) {
        MosaicSpec.Member member = sample(x, z);
        return new NativeDarkTerrain.Shape((float) member.depth(), (float) member.scale());
    }
}
