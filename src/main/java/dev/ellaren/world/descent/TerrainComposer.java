/*
 * Blends a per-theme native terrain into the host world's density field. The constructor builds a
 * NativeDarkTerrain for each theme in the RegionPlanner, plus center and highland border variants.
 * calculate turns a column's region weight and host land value into a Sample holding the target
 * native height, and sample caches it per column. compose then reads host density from a
 * vertically shifted height near the host surface, or swaps in a HighlandSpec plateau density, and
 * changes only the "final" channel. groundAboveSea scans a column downward through the composed
 * density; both caches are used only inside synchronized methods.
 */
package dev.ellaren.world.descent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.NoiseSettings;

public final class TerrainComposer {
    /**
     * Per-column result: weight 0 means host density passes through unchanged, displacement is
     * nativeHeight minus the recipe sea level, and interior is the region interior scaled by host
     * land.
     */
    public record Sample(double weight, double hostHeight, double nativeHeight, double displacement, double interior, long region, HighlandSpec highland) {
    }

    private final RegionPlanner regions;
    private final HostTerrainQuery host;
    private final NativeDarkTerrain nativeTerrain;
    private final Map<String, NativeDarkTerrain> nativeTerrains = new HashMap<>();
    /**
     * Falls back to the same base instance when a theme has no center terrain, so calculate can
     * test center != base by identity to decide whether a center blend exists.
     */
    private final Map<String, NativeDarkTerrain> nativeCenters = new HashMap<>();
    /**
     * Filled only for themes with a highland spec; calculate reads it only when the highland
     * lookup is non-null.
     */
    private final Map<String, NativeDarkTerrain> nativeBorders = new HashMap<>();
    private final TerrainRecipe recipe;
    /**
     * Access-ordered LinkedHashMap that drops the least recently used entry once it holds more
     * than 8192 columns; it is not thread-safe on its own, so it is read and written only inside
     * synchronized methods.
     */
    private final Map<Long, Sample> samples = new LinkedHashMap<>(1024, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, Sample> eldest) {
            return size() > 8192;
        }
    };
    /**
     * Caches groundAboveSea results with the same LRU limit and key as samples.
     */
    private final Map<Long, Integer> surfaces = new LinkedHashMap<>(1024, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, Integer> eldest) {
            return size() > 8192;
        }
    };

    public TerrainComposer(RegionPlanner regions, HostTerrainQuery host, TerrainRecipe recipe) {
        this.regions = regions;
        this.host = host;
        this.recipe = recipe;
        // Global fallback terrain built from the top-level recipe, exposed to callers; composition
        // itself uses the per-theme maps.
        this.nativeTerrain = new NativeDarkTerrain(recipe);
        for (ThemeSpec theme : regions.themes()) {
            // The base terrain of each theme also receives that theme's mosaic from the planner.
            NativeDarkTerrain base = new NativeDarkTerrain(theme.terrain(), regions.mosaic(theme.id()));
            nativeTerrains.put(theme.id(), base);
            nativeCenters.put(theme.id(), theme.centerTerrain().map(NativeDarkTerrain::new).orElse(base));
            theme.highland().ifPresent(spec -> nativeBorders.put(theme.id(), new NativeDarkTerrain(spec.borderTerrain())));
        }
    }

    public RegionPlanner regions() {
        return regions;
    }

    public HostTerrainQuery host() {
        return host;
    }

    public NativeDarkTerrain nativeTerrain() { return nativeTerrain; }

    public double density(int x, int y, int z) {
        // Always passes the "final" channel, so the public overload composes instead of returning
        // host density as is.
        return compose(new DensityFunction.SinglePointContext(x, y, z), host.density(x, y, z), "final");
    }

    /**
     * Starts at the highest value derived from the noise settings and steps down one block at a
     * time until the composed density is positive; if no solid block is found above sea level it
     * returns the sea level itself, and that result is cached too.
     */
    public synchronized int groundAboveSea(int x, int z) {
        long key = RegionPlanner.cacheKey(x, z);
        Integer cached = surfaces.get(key);
        if (cached != null) return cached;
        NoiseSettings noise = host.generator().m_224341_().m_203334_().f_64439_();
        int sea = host.generator().m_6337_(); int y = noise.f_158688_() + noise.f_64508_() - 1;
        // The column Sample is fetched once and passed to the private compose overload, so the
        // downward scan does not hit the sample cache on every step.
        Sample column = sample(x, z);
        while (y > sea && !(compose(new DensityFunction.SinglePointContext(x, y, z), host.density(x, y, z), column) > 0)) y--;
        surfaces.put(key, y);
        return y;
    }

    public synchronized Sample sample(int x, int z) {
        long key = RegionPlanner.cacheKey(x, z);
        Sample found = samples.get(key);
        if (found != null) return found;
        Sample result = calculate(x, z);
        samples.put(key, result);
        return result;
    }

    private Sample calculate(int x, int z) {
        RegionPlanner.Region region = regions.sample(x, z);
        // Zero region weight returns before the host is queried; hostHeight stays 0 there, which
        // compose never reads because weight is 0.
        if (region.weight() == 0) return new Sample(0, 0, 0, 0, 0, region.id(), null);
        HostTerrainQuery.Column column = host.sample(x, z);
        double weight = region.weight() * column.land();
        // The product is zero when either the region weight or the host land value is zero, and
        // then the host height is still recorded.
        if (weight == 0) return new Sample(0, column.height(), 0, 0, 0, region.id(), null);
        NativeDarkTerrain base = nativeTerrains.get(region.theme()), center = nativeCenters.get(region.theme());
        double nativeHeight = base.height(x, z);
        HighlandSpec highland = regions.highland(region.theme());
        if (highland != null)
            nativeHeight = highland.nativeHeight(region.interior() * column.land(), nativeHeight, nativeBorders.get(region.theme()).height(x, z), center.height(x, z));
        else if (center != base) {
            // The argument is 0 at scaled interior 0.35 and 1 at 0.65; for example, an interior of
            // 0.5 with land 1.0 gives (0.5 - 0.35) / 0.30 = 0.5.
            double blend = RegionPlanner.smooth((region.interior() * column.land() - 0.35) / 0.30);
            nativeHeight = RegionPlanner.lerp(blend, nativeHeight, center.height(x, z));
        }
        // Displacement is relative to the recipe sea level: a native height of 80 with sea level
        // 63 gives 17.
        return new Sample(weight, column.height(), nativeHeight, nativeHeight - recipe.seaLevel(), region.interior() * column.land(), region.id(), highland);
    }

    public double compose(DensityFunction.FunctionContext at, double original, String channel) {
        // Every other channel name returns the host value untouched.
        if (!channel.equals("final")) return original;
        return compose(at, original, sample(at.m_207115_(), at.m_207113_()));
    }

    private double compose(DensityFunction.FunctionContext at, double original, Sample sample) {
        if (sample.weight() == 0) return original;
        HighlandSpec highland = sample.highland();
        if (highland != null && sample.displacement() > 0) {
            double hostDensity = host.density(at.m_207115_(), at.m_207114_(), at.m_207113_());
            // Highland columns with positive displacement use the plateau density, given the
            // vertical coordinate, host height, scaled displacement and host density at this
            // point.
            double plateau = highland.density(at.m_207114_(), sample.hostHeight(), sample.weight() * sample.displacement(), hostDensity);
            // Adding plateau and subtracting hostDensity replaces only the host part of original,
            // keeping whatever else original carries.
            return original + plateau - hostDensity;
        }
        // The argument is 1 at 16 blocks from the host surface height, 0 at 32 blocks and negative
        // farther away, so the shift is confined to a band around the surface.
        double band = RegionPlanner.smooth((32 - Math.abs(at.m_207114_() - sample.hostHeight())) / 16.0);
        // With weight 1, displacement 17 and band 1 at height 70, host density is read at height
        // 53, so the surface appears raised by 17 blocks.
        double targetY = at.m_207114_() - sample.weight() * sample.displacement() * band;
        // Exact equality means a zero offset, which skips two extra host density queries.
        if (targetY == at.m_207114_()) return original;
        int lower = (int) Math.floor(targetY);
        // A fractional target is interpolated between the two integer heights around it: 52.4
        // reads heights 52 and 53 with t = 0.4.
        double shifted = RegionPlanner.lerp(targetY - lower, host.density(at.m_207115_(), lower, at.m_207113_()), host.density(at.m_207115_(), lower + 1, at.m_207113_()));
        // Replaces the host density at this height with the shifted one while keeping the
        // remainder of original.
        return original + shifted - host.density(at.m_207115_(), at.m_207114_(), at.m_207113_());
    }

}
