// Stand-in for Twilight Forest twilightforest.world.components.layer.vanillalegacy.ZoomLayer (doubles the resolution of its parent layer).
package twilightforest.world.components.layer.vanillalegacy;

import java.util.function.LongFunction;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

import twilightforest.world.components.layer.vanillalegacy.area.LazyArea;
import twilightforest.world.components.layer.vanillalegacy.context.LazyAreaContext;

public final class ZoomLayer {
    private ZoomLayer() {}

    /** Each parent cell becomes 2x2 cells; the edges between them take a random or (not fuzzy) the most common neighbour. */
    public record Factory(long salt, boolean fuzzy, Holder<BiomeLayerFactory> parent) implements BiomeLayerFactory {
        @Override
        public LazyArea build(LongFunction<LazyAreaContext> contextFactory) {
            LazyArea area = this.parent.m_203334_().build(contextFactory);
            LazyAreaContext context = contextFactory.apply(this.salt);
            return context.createResult((x, z) -> {
                int px = x >> 1, pz = z >> 1, bx = x & 1, bz = z & 1;
                ResourceKey<Biome> a = area.getBiome(px, pz);
                if (bx == 0 && bz == 0) return a;
                context.initRandom(x & ~1, z & ~1);
                ResourceKey<Biome> south = area.getBiome(px, pz + 1);
                ResourceKey<Biome> pick = context.nextRandom(2) == 0 ? a : south;
                if (bx == 0) return pick;
                ResourceKey<Biome> east = area.getBiome(px + 1, pz);
                ResourceKey<Biome> pickEast = context.nextRandom(2) == 0 ? a : east;
                if (bz == 0) return pickEast;
                ResourceKey<Biome> corner = area.getBiome(px + 1, pz + 1);
                return this.fuzzy ? choose(context, a, east, south, corner) : mode(context, a, east, south, corner);
            });
        }

        private static ResourceKey<Biome> choose(LazyAreaContext context, ResourceKey<Biome> a, ResourceKey<Biome> b, ResourceKey<Biome> c, ResourceKey<Biome> d) {
            return switch (context.nextRandom(4)) { case 0 -> a; case 1 -> b; case 2 -> c; default -> d; };
        }

        private static ResourceKey<Biome> mode(LazyAreaContext context, ResourceKey<Biome> a, ResourceKey<Biome> b, ResourceKey<Biome> c, ResourceKey<Biome> d) {
            if (a.equals(b) && (a.equals(c) || a.equals(d)) || a.equals(c) && a.equals(d)) return a;
            if (b.equals(c) && b.equals(d)) return b;
            // With two pairs, such as a = b and c = d, this stub returns a, whereas vanilla's zoom
            // layer takes a pair only when the other two differ and otherwise picks among all four
            // at random.
            if (a.equals(b) || a.equals(c) || a.equals(d)) return a;
            if (b.equals(c) || b.equals(d)) return b;
            if (c.equals(d)) return c;
            return choose(context, a, b, c, d);
        }
    }
}
