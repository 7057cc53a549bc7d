// Stand-in for Twilight Forest twilightforest.world.components.biomesources.TFBiomeProvider (biomes and terrain columns from the legacy layer stack).
package twilightforest.world.components.biomesources;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;

import twilightforest.world.components.chunkgenerators.warp.TerrainColumn;
import twilightforest.world.components.layer.vanillalegacy.BiomeLayerFactory;
import twilightforest.world.components.layer.vanillalegacy.area.LazyArea;
import twilightforest.world.components.layer.vanillalegacy.context.LazyAreaContext;

public class TFBiomeProvider extends BiomeSource {
    private final List<TerrainColumn> terrain;
    private final float baseOffset, baseFactor;
    private final Holder<BiomeLayerFactory> layers;
    private LazyArea area;

    /** layers may be null when a subclass answers getTerrainColumn itself; it is only read on the first default lookup. */
    public TFBiomeProvider(List<TerrainColumn> terrain, float baseOffset, float baseFactor, Holder<BiomeLayerFactory> layers) {
        this.terrain = terrain;
        this.baseOffset = baseOffset;
        this.baseFactor = baseFactor;
        this.layers = layers;
    }

    public float getBaseOffset() { return this.baseOffset; }

    public float getBaseFactor() { return this.baseFactor; }

    public float getBiomeDepth(int x, int z) {
        return this.getTerrainColumn(x, z).map(TerrainColumn::depth).orElse(0.0F);
    }

    /** The column of the layer stack's biome at (x, z), in layer cells. */
    public Optional<TerrainColumn> getTerrainColumn(int x, int z) {
        if (this.layers == null) return Optional.empty();
        ResourceKey<Biome> key = this.area().getBiome(x, z);
        return this.terrain.stream().filter(column -> column.mainBiome().m_203565_(key)).findFirst();
    }

    private synchronized LazyArea area() {
        if (this.area == null) this.area = this.layers.m_203334_().build(salt -> new LazyAreaContext(25, salt));
        return this.area;
    }

    /**
     * Unlike the real provider, which has a codec, this stub cannot be serialised and throws
     * whenever its codec is asked for.
     */
    @Override
    protected Codec<? extends BiomeSource> m_5820_() {
        throw new UnsupportedOperationException("TFBiomeProvider is not serialised by this host");
    }

    @Override
    protected Stream<Holder<Biome>> m_274359_() {
        return this.terrain.stream().flatMap(column -> Stream.concat(Stream.of(column.mainBiome()), column.biomes().values().stream())).distinct();
    }

    @Override
    public Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler) {
        return this.getTerrainColumn(x, z).or(() -> this.terrain.stream().findFirst()).orElseThrow().biomeAt(y * 4.0F);
    }
}
