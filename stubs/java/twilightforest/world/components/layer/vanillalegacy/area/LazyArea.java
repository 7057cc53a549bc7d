// Stand-in for Twilight Forest twilightforest.world.components.layer.vanillalegacy.area.LazyArea (cached biome grid of a layer).
package twilightforest.world.components.layer.vanillalegacy.area;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public final class LazyArea {
    /** Computes the biome of one layer cell. */
    public interface Transformer {
        ResourceKey<Biome> apply(int x, int z);
    }

    private final Transformer transformer;
    private final Map<Long, ResourceKey<Biome>> cache;

    public LazyArea(Transformer transformer, int maxCache) {
        this.transformer = transformer;
        // This stub ignores maxCache, so the cache is never trimmed and keeps every cell it has
        // computed, unlike the real area, which evicts entries once it grows past that size.
        this.cache = new LinkedHashMap<>(16, 0.75f, true) {
        };
    }

    public synchronized ResourceKey<Biome> getBiome(int x, int z) {
        long key = (long) x << 32 | (z & 0xFFFFFFFFL);
        ResourceKey<Biome> known = this.cache.get(key);
        if (known == null) this.cache.put(key, known = this.transformer.apply(x, z));
        return known;
    }
}
