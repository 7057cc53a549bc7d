/*
 * Per theme, the world is split into square cells of the spec's spacing. basin derives a seeded
 * centre and radius for a cell, rejects it unless the footprint lies on that theme's land with
 * limited relief and water above sea level, and computes a carved floor per column. Rejections are
 * cached as empty so they are not recomputed. nearby and intersecting search surrounding cells,
 * and column looks up the per-block result; ground heights come from
 * TerrainComposer.groundAboveSea.
 */
package dev.ellaren.world.descent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/** Plans inland wetland basins per theme on a jittered grid and caches them per cell. */
public final class WetlandPlanner {
    /**
     * originalGround is the surface before carving, floor the carved bottom, water the basin water
     * level, and seal is copied from the spec.
     */
    public record Column(int originalGround, int floor, int water, int seal) {}
    /**
     * columns holds only blocks strictly inside the shape, while minGround and maxGround cover
     * every sampled block including the outer rim.
     */
    public record Basin(int x, int z, int radius, int water, int minGround, int maxGround, Map<Long, Column> columns) {}

    private final DescentContext world;
    private final Map<String, WetlandSpec> policies = new HashMap<>();
    private record Cell(String theme, int x, int z) {}
    /**
     * LRU of at most 512 cells; an empty Optional marks a rejected cell, and a null lookup means
     * the cell was never computed.
     */
    private final Map<Cell, Optional<Basin>> cache = new LinkedHashMap<>(128, .75F, true) {
        @Override protected boolean removeEldestEntry(Map.Entry<Cell, Optional<Basin>> e) { return size() > 512; }
    };

    public WetlandPlanner(DescentContext world) {
        this.world = world;
        for (ThemeSpec t : world.source().profile().effectiveThemes()) t.wetland().ifPresent(p -> policies.put(t.id(), p));
    }

    /**
     * Packs x into the high 32 bits and z into the low 32; because z is masked, the XOR acts as an
     * OR, so each pair maps to a distinct key, e.g. (1, -1) becomes 0x00000001FFFFFFFF.
     */
    public static long key(int x, int z) { return ((long) x << 32) ^ (z & 0xffff_ffffL); }
    /**
     * Returns the column of the first matching basin in nearby's cell order, or null when no basin
     * covers the position.
     */
    public Column column(int x, int z) { for (Basin b : nearby(x, z)) { Column c = b.columns().get(key(x, z)); if (c != null) return c; } return null; }
    public List<Basin> intersecting(String theme, BoundingBox box) {
        WetlandSpec p = policies.get(theme); if (p == null) return List.of();
        var result = new ArrayList<Basin>();
        // The cell range is widened by radiusMax on each side, so cells whose basins could reach
        // into the box are also visited.
        for (int gx = Math.floorDiv(box.m_162395_() - p.radiusMax(), p.spacing()); gx <= Math.floorDiv(box.m_162399_() + p.radiusMax(), p.spacing()); gx++)
            for (int gz = Math.floorDiv(box.m_162398_() - p.radiusMax(), p.spacing()); gz <= Math.floorDiv(box.m_162401_() + p.radiusMax(), p.spacing()); gz++) {
                // Keeps basins whose square bounding area intersects the box.
                Basin b = basin(theme, gx, gz); if (b != null && box.m_71019_(b.x() - b.radius(), b.z() - b.radius(), b.x() + b.radius(), b.z() + b.radius())) result.add(b);
            }
        return result;
    }

    public List<Basin> nearby(int x, int z) {
        RegionPlanner.Region region = world.terrain().regions().sample(x, z);
        WetlandSpec policy = policies.get(region.theme());
        // Positions with no wetland policy or region weight below 0.65 return an empty list
        // without touching the cache.
        if (policy == null || region.weight() < .65) return List.of();
        int gx = Math.floorDiv(x, policy.spacing()), gz = Math.floorDiv(z, policy.spacing());
        var result = new ArrayList<Basin>();
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            Basin b = basin(region.theme(), gx + dx, gz + dz);
            // Searches the 3x3 cells around the position and keeps basins whose square reaches
            // within 16 blocks of it.
            if (b != null && Math.abs(x - b.x()) <= b.radius() + 16 && Math.abs(z - b.z()) <= b.radius() + 16) result.add(b);
        }
        return result;
    }

    public synchronized Basin basin(String theme, int gx, int gz) {
        Cell key = new Cell(theme, gx, gz); Optional<Basin> found = cache.get(key);
        if (found != null) return found.orElse(null);
        Basin value = calculate(theme, gx, gz); cache.put(key, Optional.ofNullable(value)); return value;
    }

    private Basin calculate(String theme, int gx, int gz) {
        WetlandSpec p = policies.get(theme); if (p == null) return null;
        // The seed mixes a level value, the cell key and the spec salt, so a given cell always
        // produces the same basin in the same level.
        RandomSource random = RandomSource.m_216335_(NativeStructureAdapter.mix(world.level().m_7328_() ^ key(gx, gz) ^ p.salt()));
        // The centre starts at the cell middle, shifted by a random draw bounded by half the
        // spacing, less a quarter of the spacing.
        int x = gx * p.spacing() + p.spacing() / 2 + random.m_188503_(p.spacing() / 2) - p.spacing() / 4;
        int z = gz * p.spacing() + p.spacing() / 2 + random.m_188503_(p.spacing() / 2) - p.spacing() / 4;
        int radius = p.radiusMin() + random.m_188503_(p.radiusMax() - p.radiusMin() + 1);
        // The rejection draw follows the centre and radius draws; reordering the draws would
        // change every basin produced from a seed.
        if (random.m_188501_() < .2) return null;
        int low = Integer.MAX_VALUE, high = Integer.MIN_VALUE; double phase = random.m_188500_() * Math.PI * 2.0;
        // A coarse nine-point probe over corners, edge midpoints and centre rejects cells cheaply
        // before the full scan.
        for (int dx : new int[]{-radius, 0, radius}) for (int dz : new int[]{-radius, 0, radius}) {
            if (!land(theme, x + dx, z + dz)) return null;
            int ground = world.terrain().groundAboveSea(x + dx, z + dz); low = Math.min(low, ground); high = Math.max(high, ground);
        }
        if (high - low > p.maxRelief()) return null;
        var heights = new LinkedHashMap<Long, Integer>(); var distances = new HashMap<Long, Double>();
        for (int dx = -radius - 2; dx <= radius + 2; dx++) for (int dz = -radius - 2; dz <= radius + 2; dz++) {
            // The wobbled radius lies between 0.76 and 1.0 of radius, with three- and five-lobed
            // variation rotated by phase; radius 20 gives r between 15.2 and 20.
            double a = Math.atan2(dz, dx), r = radius * (.88 + .07 * Math.sin(a * 3.0 + phase) + .05 * Math.sin(a * 5.0 - phase));
            // q is the distance normalized to the local edge; blocks up to two beyond the edge are
            // still sampled so their heights count toward low and high, but they get no Column.
            double q = Math.hypot(dx, dz) / r; if (q > 1.0 + 2.0 / r) continue;
            // Land is checked only where both offsets are multiples of four, which also holds for
            // negative offsets in two's complement, to limit sampling cost.
            if ((dx & 3) == 0 && (dz & 3) == 0 && !land(theme, x + dx, z + dz)) return null;
            int ground = world.terrain().groundAboveSea(x + dx, z + dz); low = Math.min(low, ground); high = Math.max(high, ground);
            // Relief is checked after every block so a steep footprint aborts early.
            if (high - low > p.maxRelief()) return null;
            long k = key(x + dx, z + dz); heights.put(k, ground); distances.put(k, q);
        }
        // Water sits one below the lowest ground across the whole sampled area, rim included, so
        // it never rises above its surroundings.
        int water = low - 1;
        // Basins whose water would be within two blocks of sea level are rejected as not inland.
        if (water <= world.heights().seaLevel() + 2) return null;
        var columns = new LinkedHashMap<Long, Column>();
        for (var e : heights.entrySet()) {
            double q = distances.get(e.getKey());
            if (q >= 1.0) continue;
            // The blend argument is 0 at the edge and 1 at q = 0.7, easing the rim back to
            // original ground.
            double blend = RegionPlanner.smooth((1 - q) / .30);
            // The depth argument is 1 at q = 0.2 and 0 at q = 0.85, so carving deepens toward the
            // centre from a minimum of one block.
            int depth = 1 + (int) Math.floor((p.depth() - 1) * RegionPlanner.smooth((.85 - q) / .65));
            // The floor interpolates from original ground toward water minus depth and is rounded
            // to a block height.
            int floor = (int) Math.round(RegionPlanner.lerp(blend, e.getValue(), water - depth));
            columns.put(e.getKey(), new Column(e.getValue(), floor, water, p.seal()));
        }
        // Map.copyOf returns an unmodifiable map and does not keep the insertion order.
        return new Basin(x, z, radius, water, low, high, Map.copyOf(columns));
    }

    private boolean land(String theme, int x, int z) {
        RegionPlanner.Region r = world.terrain().regions().sample(x, z);
        // A block counts as land only if it is in the same theme, region weight times host biome
        // land exceeds 0.80, and host column land also exceeds 0.80.
        return r.theme().equals(theme) && r.weight() * world.terrain().host().biomeSample(x, z).land() > .80
                && world.terrain().host().sample(x, z).land() > .80;
    }
}
