// Stand-in for Twilight Forest twilightforest.world.components.chunkgenerators.warp.TerrainColumn (a biome's terrain shape and its biomes by height).
package twilightforest.world.components.chunkgenerators.warp;

import it.unimi.dsi.fastutil.floats.Float2ObjectSortedMap;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

/** depth raises the column's surface, scale makes it hillier; biomes maps a lower height bound to the biome above it. */
public record TerrainColumn(Holder<Biome> mainBiome, Float2ObjectSortedMap<Holder<Biome>> biomes, float depth, float scale) {
    public Holder<Biome> biomeAt(float y) {
        Float2ObjectSortedMap<Holder<Biome>> below = this.biomes.headMap(Math.nextUp(y));
        return below.isEmpty() ? this.mainBiome : below.get(below.lastFloatKey());
    }
}
