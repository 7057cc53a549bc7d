/*
 * Places at most one themed disk in each square grid cell, then tells for any block which disk
 * covers it or lies nearest. Each cell is laid out on first use from a random source seeded by the
 * planner seed and the cell key, and the result is kept in a shared concurrent cache. The same
 * cell therefore yields the same region whatever the query order or thread. sample and nearby both
 * scan the square of cells within reach of the query's cell, and the constructor indexes each
 * theme's mosaic and highland spec by theme id.
 */
package dev.ellaren.world.descent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.util.RandomSource;

/**
 * Lays themed regions over the host: at most one disk per jittered grid cell, kept clear of the spawn protection.
 * Deterministic from the seed, the recipe, the protection and the theme list; thread-safe.
 */
public final class RegionPlanner {
    /** A region's identity and disk, with the weight (rim ramp) and interior (depth toward the centre) at a sampled point. */
    public record Region(long id, String theme, double centerX, double centerZ, double radius, double weight, double interior) {
        Region at(double weight, double interior) { return new Region(id, theme, centerX, centerZ, radius, weight, interior); }
    }

    private final long seed;
    private final TerrainRecipe recipe;
    private final SpawnProtection protection;
    private final List<ThemeSpec> themes;
    private final Map<String, NativeForestMosaic> mosaics = new HashMap<>();
    private final Map<String, HighlandSpec> highlands = new HashMap<>();
    /**
     * An empty Optional records a cell that holds no region, so that cell is not laid out again.
     */
    private final Map<Long, Optional<Region>> cells = new ConcurrentHashMap<>();
    /**
     * spacing is the cell side in blocks, at least 16; reach is how many cells away a disk centre
     * can lie and still matter.
     */
    private final int spacing, reach;
    private final double edgeWidth;

    public RegionPlanner(long seed, TerrainRecipe recipe, SpawnProtection protection, List<ThemeSpec> themes) {
        this.seed = seed;
        this.recipe = recipe;
        this.protection = protection;
        this.themes = List.copyOf(themes);
        this.spacing = Math.max(16, recipe.spacing());
        // Example: radii 40 to 100 with spacing 64 give ceil(100 / 64) + 1 = 3 cells.
        this.reach = (int) Math.ceil((double) Math.max(recipe.radiusMin(), recipe.radiusMax()) / spacing) + 1;
        // Kept at least 1 because sample divides by it.
        this.edgeWidth = Math.max(1, recipe.edgeWidth());
        for (ThemeSpec theme : this.themes) {
            // putIfAbsent means the first theme in the list wins when two themes share an id.
            theme.mosaic().ifPresent(spec -> mosaics.putIfAbsent(theme.id(), new NativeForestMosaic(spec, seed)));
            theme.highland().ifPresent(spec -> highlands.putIfAbsent(theme.id(), spec));
        }
    }

    public List<ThemeSpec> themes() { return themes; }

    public NativeForestMosaic mosaic(String themeId) { return mosaics.get(themeId); }

    public HighlandSpec highland(String themeId) { return highlands.get(themeId); }

    /** The region owning the point, or the nearest one with weight and interior 0. Never null. */
    public Region sample(int blockX, int blockZ) {
        // floorDiv sends negative blocks to the right cell: block -1 with spacing 64 is in cell
        // -1, not 0.
        int gx = Math.floorDiv(blockX, spacing), gz = Math.floorDiv(blockZ, spacing);
        Region best = null;
        double bestWeight = -1, bestInterior = -1, bestGap = Double.POSITIVE_INFINITY;
        // Widens the square one ring at a time, re-scanning inner cells, only while no cell so far
        // has held a region; it gives up after ring reach + 64.
        for (int ring = reach; best == null && ring <= reach + 64; ring++)
            for (int dx = -ring; dx <= ring; dx++)
                for (int dz = -ring; dz <= ring; dz++) {
                    Region r = cell(gx + dx, gz + dz);
                    if (r == null) continue;
                    double d = Math.hypot(blockX - r.centerX(), blockZ - r.centerZ());
                    // Example: radius 100 and edgeWidth 20 at d = 90 give smooth(0.5) = 0.5, and
                    // at d = 70 they give 1.
                    double w = d >= r.radius() ? 0 : smooth((r.radius() - d) / edgeWidth);
                    // gap is negative inside the disk; outside every disk, weight and interior are
                    // both 0, so gap alone picks the nearest rim.
                    double interior = clamp(1 - d / r.radius()), gap = d - r.radius();
                    // The comparisons are strict, so on a full tie the first cell scanned keeps
                    // the point; the starting values of -1 let the first region win.
                    if (w > bestWeight || w == bestWeight && (interior > bestInterior || interior == bestInterior && gap < bestGap)) {
                        best = r.at(w, interior);
                        bestWeight = w;
                        bestInterior = interior;
                        bestGap = gap;
                    }
                }
        // This fallback is used when themes is empty or no ring found a region. It has zero
        // weight, sits at the centre of the query cell, and takes radiusMin and the cell key as
        // its id.
        return best != null ? best : new Region(cacheKey(gx, gz), themes.isEmpty() ? "dark_forest" : themes.get(0).id(), gx * (double) spacing + spacing / 2.0,
                gz * (double) spacing + spacing / 2.0, recipe.radiusMin(), 0, 0);
    }

    /** Every region whose centre lies within {@code radiusBlocks} plus its own radius of the point. */
    public List<Region> nearby(int blockX, int blockZ, int radiusBlocks) {
        // Example: radius 100, spacing 64 and reach 3 give 2 + 3 = 5, an 11 by 11 window.
        int cells = (int) Math.ceil((double) radiusBlocks / spacing) + reach;
        int gx = Math.floorDiv(blockX, spacing), gz = Math.floorDiv(blockZ, spacing);
        List<Region> result = new ArrayList<>();
        for (int dx = -cells; dx <= cells; dx++)
            for (int dz = -cells; dz <= cells; dz++) {
                Region r = cell(gx + dx, gz + dz);
                if (r != null && Math.hypot(blockX - r.centerX(), blockZ - r.centerZ()) <= radiusBlocks + r.radius()) result.add(r);
            }
        return result;
    }

    private Region cell(int gx, int gz) {
        long key = cacheKey(gx, gz);
        Optional<Region> found = cells.get(key);
        if (found == null) {
            // Clearing the whole cache bounds memory, and nothing is lost because layout rebuilds
            // each cell identically; a race may lay out one cell twice with the same result.
            if (cells.size() > 65536) cells.clear();
            found = Optional.ofNullable(layout(gx, gz, key));
            cells.put(key, found);
        }
        return found.orElse(null);
    }

    private Region layout(int gx, int gz, long key) {
        if (themes.isEmpty()) return null;
        // The random draws below happen in a fixed order: radius, x, z, then theme. Reordering
        // them moves every region.
        RandomSource random = RandomSource.m_216335_(mixKey(seed ^ mixKey(key ^ 0x5DEECE66DL)));
        int low = Math.min(recipe.radiusMin(), recipe.radiusMax()), high = Math.max(recipe.radiusMin(), recipe.radiusMax());
        double radius = low + random.m_188503_(high - low + 1);
        // Example: spacing 64 and radius 20 give max(8, 12) = 12 blocks of jitter each way.
        double jitter = Math.max(spacing / 8.0, spacing / 2.0 - radius);
        double x = gx * (double) spacing + spacing / 2.0 + (random.m_188500_() * 2 - 1) * jitter;
        double z = gz * (double) spacing + spacing / 2.0 + (random.m_188500_() * 2 - 1) * jitter;
        String theme = themes.get(random.m_188503_(themes.size())).id();
        if (protection != null) {
            // clear is the distance from the centre to the protection rim. Example: a centre 260
            // blocks from a 200-block protection gives clear = 60, so a radius of 80 shrinks to
            // 60; if clear is below max(1, low), the cell gets no region.
            double clear = Math.hypot(x - protection.x(), z - protection.z()) - protection.radius();
            if (clear < radius) {
                if (clear < Math.max(1, low)) return null;
                radius = Math.floor(clear);
            }
        }
        return new Region(key, theme, x, z, radius, 0, 0);
    }

    private static double clamp(double t) { return t <= 0 ? 0 : t >= 1 ? 1 : t; }

    /** An injective key for a pair of ints. */
    public static long cacheKey(int x, int z) { return ((long) x << 32) ^ (z & 0xffffffffL); }

    /** A bijective scramble of a key (SplitMix64 finalizer). */
    public static long mixKey(long key) {
        key = (key ^ key >>> 30) * 0xbf58476d1ce4e5b9L;
        key = (key ^ key >>> 27) * 0x94d049bb133111ebL;
        return key ^ key >>> 31;
    }

    /**
     * t is not clamped, so t = 2 gives 2b - a.
     */
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }

    /** Smoothstep clamped to [0, 1]. */
    public static double smooth(double t) { return t <= 0 ? 0 : t >= 1 ? 1 : t * t * (3 - 2 * t); }
}
