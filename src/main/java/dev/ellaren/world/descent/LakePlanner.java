/*
 * Places at most one lake basin per square grid cell and solves its floor heights from sampled
 * terrain. candidate() draws a seeded blob for a cell. basin() passes that blob, and shifted or
 * shrunk copies of it, to calculate() until one passes. column() and intersecting() then read the
 * solved basins by block or by box. calculate() rejects a shape that fails a region, land, relief,
 * shoreline or bank check; otherwise it fills ground and floor arrays and enforces a maximum bank
 * slope with a priority queue. Per-cell results, empty ones included, sit in bounded
 * least-recently-used caches that are touched only under the instance lock.
 */
package dev.ellaren.world.descent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.PriorityQueue;
import java.util.TreeMap;

import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/** Deterministic lake basins with a graded bank. */
public final class LakePlanner {
    /** One solved lake column. */
    public record Column(int ground, int floor, int water, int seal) {
        /**
         * A column holds water only when its floor lies below the water level, so a floor equal to
         * the water level counts as dry.
         */
        public boolean wet() {
            return floor < water;
        }
    }

    /** A blob-shaped lake candidate inside one grid cell. */
    public record Candidate(int x, int z, int radius, double phase) {
        /**
         * Returns the distance divided by a wobbling edge radius, so a result below 1 is inside
         * the blob and 1 or more is outside. The two sines scale the edge between 0.76 and 1.0 of
         * radius. Where both sines are zero the edge is 0.88*radius, so with radius 20 a point 8.8
         * blocks out gives 0.5.
         */
        public double distance(int x, int z) {
            double angle = Math.atan2(z - this.z, x - this.x);
            double edge = radius * (0.88 + 0.07 * Math.sin(angle*3 + phase)
                + 0.05 * Math.sin(angle*5 - phase));
            return Math.hypot(x - this.x, z - this.z) / edge;
        }
    }

    /** One solved basin in local arrays. */
    public record Basin(Candidate shape, int water, int minGround, int maxGround,
                        int seal, int[] ground, int[] floors) {
        /**
         * The local grid starts two blocks beyond the radius, matching the arrays calculate()
         * fills.
         */
        public int minX() {
            return shape.x() - shape.radius() - 2;
        }

        public int minZ() {
            return shape.z() - shape.radius() - 2;
        }

        /**
         * Spans radius+2 blocks on each side of the centre plus the centre itself, so radius 20
         * gives 45.
         */
        public int side() {
            return shape.radius() * 2 + 5;
        }

        /**
         * Maps world x,z to the row-major index rz*side+rx. Returns null outside the grid or where
         * no floor was carved, meaning the slot still holds Integer.MIN_VALUE.
         */
        public Column column(int x, int z) {
            int rx = x - minX();
            int rz = z - minZ();
            if (rx < 0 || rz < 0 || rx >= side() || rz >= side()) return null;
            int i = rz * side() + rx;
            return floors[i] == Integer.MIN_VALUE ? null
                    : new Column(ground[i], floors[i], water, seal);
        }

        /**
         * The vertical extent runs from 64 below the water level to one above the highest sampled
         * ground.
         */
        public BoundingBox bounds() {
            return new BoundingBox(minX(), water - 64, minZ(), minX() + side() - 1,
                maxGround + 1, minZ() + side() - 1);
        }
    }

    private final DescentContext world;
    private final LakeSpec spec;
    private final NativeDarkTerrain nativeTerrain;
    /**
     * Rejection counts per reason and the first example seen for each reason; both are filled only
     * while diagnostics are enabled.
     */
    private final Map<String, Integer> rejected = new TreeMap<>();
    private final Map<String, String> examples = new TreeMap<>();

    /**
     * Returns sorted copies, so callers don't see later updates.
     */
    public synchronized Map<String, Object> diagnostics() {
        return Map.of("counts", new TreeMap<>(rejected), "examples", new TreeMap<>(examples));
    }

    /**
     * Always yields null, so calculate() can return its result directly. Counting happens only
     * while the system property ellaren.descent.lakeDiagnostics is true.
     */
    private Basin reject(Candidate seed, String reason, String detail) {
        if (Boolean.getBoolean("ellaren.descent.lakeDiagnostics")) {
            rejected.merge(reason, 1, Integer::sum);
            examples.putIfAbsent(reason, seed + " " + detail);
        }
        return null;
    }

    /** Memoized ground and host heights for one basin solve. */
    final class Heights {
        final Map<Long, Integer> ground = new HashMap<>();
        final Map<Long, Integer> host = new HashMap<>();

        private Heights() {}

        int ground(int x, int z) {
            return ground.computeIfAbsent(WetlandPlanner.key(x, z),
                k -> world.terrain().groundAboveSea(x, z));
        }

        int host(int x, int z) {
            return host.computeIfAbsent(WetlandPlanner.key(x, z),
                k -> world.terrain().host().surfaceHeight(x, z));
        }
    }

    /**
     * Access-ordered map that drops the least recently used cell once it holds more than 4096
     * entries. Optional.empty records a cell with no lake, so a null from get means the cell has
     * not been computed yet.
     */
    private final Map<Long, Optional<Candidate>> candidates =
        new LinkedHashMap<>(1024, 0.75F, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Long, Optional<Candidate>> e) {
                return size() > 4096;
            }
        };
    /**
     * Uses the same scheme for solved basins, capped at 64 entries because each basin holds two
     * side*side arrays.
     */
    private final Map<Long, Optional<Basin>> basins =
        new LinkedHashMap<>(32, 0.75F, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Long, Optional<Basin>> e) {
                return size() > 64;
            }
        };

    /**
     * Without a lake spec the planner stays disabled, and candidate, basin and column return null
     * while intersecting returns an empty list.
     */
    public LakePlanner(DescentContext world) {
        this.world = world;
        this.spec = world.source().profile().lake().orElse(null);
        this.nativeTerrain = spec == null ? null : new NativeDarkTerrain(spec.terrain());
    }

    public boolean enabled() {
        return spec != null;
    }

    public synchronized Candidate candidate(int gx, int gz) {
        if (spec == null) return null;
        long key = WetlandPlanner.key(gx, gz);
        Optional<Candidate> cached = candidates.get(key);
        if (cached != null) return cached.orElse(null);
        // The draw is seeded from a level value, the cell key and the spec salt, so a cell yields
        // the same candidate each time it is computed, even after cache eviction.
        RandomSource random = RandomSource.m_216335_(NativeStructureAdapter.mix(
            world.level().m_7328_() ^ key ^ spec.salt()));
        Candidate value = null;
        if (random.m_188503_(spec.chance()) == 0) {
            // Jitter is half the spacing less radiusMax, so a centre moved by at most jitter keeps
            // a radiusMax disc inside the cell. With spacing 128 and radiusMax 24 the centre stays
            // 24 to 104 blocks into the cell.
            int jitter = spec.spacing()/2 - spec.radiusMax();
            value = new Candidate(
                gx*spec.spacing() + spec.spacing()/2
                    + random.m_188503_(jitter*2+1) - jitter,
                gz*spec.spacing() + spec.spacing()/2
                    + random.m_188503_(jitter*2+1) - jitter,
                spec.radiusMin() + random.m_188503_(
                    spec.radiusMax()-spec.radiusMin()+1),
                random.m_188500_() * Math.PI * 2);
        }
        // The empty result is cached too, so cells without a lake are not redrawn.
        candidates.put(key, Optional.ofNullable(value));
        return value;
    }

    public synchronized Basin basin(int gx, int gz) {
        if (spec == null) return null;
        long key = WetlandPlanner.key(gx, gz);
        Optional<Basin> cached = basins.get(key);
        if (cached != null) return cached.orElse(null);
        Candidate seed = candidate(gx, gz);
        Basin value = null;
        // One Heights instance serves every retry, so shifted or shrunk shapes reuse the ground
        // samples they share.
        Heights samples = new Heights();
        if (seed != null) {
            // Try the seed, then nine fixed points in the cell; shrink the radius between rounds.
            for (int r = seed.radius(); ; r = Math.max(spec.radiusMin(), r - 8)) {
                value = calculate(new Candidate(seed.x(), seed.z(), r, seed.phase()),
                    samples);
                if (value != null) break;
                int cx = gx*spec.spacing() + spec.spacing()/2;
                int cz = gz*spec.spacing() + spec.spacing()/2;
                // With spacing 128 and r 20 the offset is 42, so the nine centres sit 42 blocks
                // apart around the cell centre, and n = 4 is the centre itself.
                int offset = spec.spacing()/2 - r - 2;   // keeps the shifted basin inside the cell
                // Phase is below 2π, so start falls in 0..8 and sets where in the 3x3 pattern the
                // search begins, which varies the order from cell to cell.
                int start = (int) (seed.phase() * 9 / (Math.PI * 2));
                for (int i = 0; i < 9 && value == null; i++) {
                    int n = (start + i) % 9;
                    value = calculate(new Candidate(cx + (n%3-1)*offset,
                        cz + (n/3-1)*offset, r, seed.phase()), samples);
                }
                // With radius 30 and radiusMin 12 the rounds use 30, 22, 14 and finally 12. The
                // loop ends after the first success or after the radiusMin round.
                if (value != null || r == spec.radiusMin()) break;
            }
        }
        basins.put(key, Optional.ofNullable(value));
        return value;
    }

    /**
     * The cheap gates run first: region weight and theme at the block, then the cell's candidate,
     * so most columns never trigger a basin solve. floorDiv keeps negative coordinates in the
     * right cell; for example x = -1 with spacing 128 falls in cell -1.
     */
    public Column column(int x, int z) {
        if (spec == null) return null;
        RegionPlanner.Region region = world.terrain().regions().sample(x, z);
        if (region.weight() < 0.80 || !spec.themes().contains(region.theme())) return null;
        int gx = Math.floorDiv(x, spec.spacing());
        int gz = Math.floorDiv(z, spec.spacing());
        if (candidate(gx, gz) == null) return null;
        Basin b = basin(gx, gz);
        return b == null ? null : b.column(x, z);
    }

    /** Solved basins for every potentially intersecting grid cell. */
    public List<Basin> intersecting(BoundingBox box) {
        if (spec == null) return List.of();
        ArrayList<Basin> result = new ArrayList<>();
        // Walks every cell the box's horizontal extent touches and keeps basins whose bounds pass
        // the box's overlap test. Cells without a candidate are skipped before any solve.
        for (int gx = Math.floorDiv(box.m_162395_(), spec.spacing());
             gx <= Math.floorDiv(box.m_162399_(), spec.spacing()); gx++) {
            for (int gz = Math.floorDiv(box.m_162398_(), spec.spacing());
                 gz <= Math.floorDiv(box.m_162401_(), spec.spacing()); gz++) {
                if (candidate(gx, gz) != null) {
                    Basin b = basin(gx, gz);
                    if (b != null && box.m_71019_(b.bounds().m_162395_(), b.bounds().m_162398_(),
                            b.bounds().m_162399_(), b.bounds().m_162401_())) result.add(b);
                }
            }
        }
        return result;
    }

    private Basin calculate(Candidate seed, Heights samples) {
        RegionPlanner.Region region = world.terrain().regions().sample(seed.x(), seed.z());
        // The centre needs weight 0.95, which is stricter than the 0.80 that land() and column()
        // require.
        if (!spec.themes().contains(region.theme()) || region.weight() < 0.95)
            return reject(seed, "region", region.theme() + " " + region.weight());
        // low and high accumulate across all passes, so maxRelief bounds the height spread over
        // the whole footprint, shore ring included.
        int low = Integer.MAX_VALUE, high = Integer.MIN_VALUE;
        int r = seed.radius();
        // Coarse nine-sample pass first, before the full grid or any native field.
        for (int dx : new int[]{-r/2, 0, r/2}) for (int dz : new int[]{-r/2, 0, r/2}) {
            int x = seed.x() + dx, z = seed.z() + dz;
            if (!land(region.id(), x, z)) return reject(seed, "coarse_land", x + "," + z);
            int h = samples.ground(x, z);
            low = Math.min(low, h);
            high = Math.max(high, h);
            if (high - low > spec.maxRelief()) return reject(seed, "coarse_relief", low + ".." + high);
        }
        int side = 2*r + 5;
        int minX = seed.x() - r - 2, minZ = seed.z() - r - 2;
        int[] ground = new int[side*side];
        int[] floors = new int[side*side];
        Arrays.fill(floors, Integer.MIN_VALUE);
        for (int iz = 0; iz < side; iz += 16) for (int ix = 0; ix < side; ix += 16) {
            int x = minX+ix, z = minZ+iz;
            // The footprint includes a margin of 2/r in normalised distance, which is 1.5 to 2
            // blocks past the edge; this margin forms the shore ring.
            if (seed.distance(x, z) > 1.0 + 2.0/r) continue;
            if (!land(region.id(), x, z)) return reject(seed, "coarse_footprint_land", x + "," + z);
            int h = samples.ground(x, z);
            low = Math.min(low, h);
            high = Math.max(high, h);
            if (high - low > spec.maxRelief())
                return reject(seed, "coarse_footprint_relief", low + ".." + high);
        }
        int shoreLow = Integer.MAX_VALUE;
        for (int iz = 0; iz < side; iz++) for (int ix = 0; ix < side; ix++) {
            int x = minX + ix, z = minZ + iz;
            double q = seed.distance(x, z);
            if (q > 1 + 2.0/r) continue;
            // Land is checked only on every fourth column in each axis, while height and relief
            // are checked on every column.
            if ((ix&3) == 0 && (iz&3) == 0 && !land(region.id(), x, z))
                return reject(seed, "shore_land", x + "," + z);
            int h = samples.ground(x, z);
            low = Math.min(low, h);
            high = Math.max(high, h);
            if (high - low > spec.maxRelief())
                return reject(seed, "shore_relief", low + ".." + high);
            // Slots not reached here keep ground 0, and the queue and the final checks treat
            // ground 0 as outside the footprint.
            ground[iz*side + ix] = h;
            if (q >= 1) {
                // Shore columns must stand above sea level on the host terrain.
                if (samples.host(x, z) <= world.heights().seaLevel())
                    return reject(seed, "wet_shore", x + "," + z);
                shoreLow = Math.min(shoreLow, h);
            }
        }
        // Water sits one block below the lowest shore column, so it stays below the ground of
        // every shore column. A lowest shore of 70 gives water 69, which passes only when sea
        // level is at most 70.
        int water = shoreLow - 1;
        if (water < world.heights().seaLevel() - 1)
            return reject(seed, "water_datum", Integer.toString(water));
        for (int iz = 0; iz < side; iz++) for (int ix = 0; ix < side; ix++) {
            int x = minX + ix, z = minZ + iz;
            double q = seed.distance(x, z);
            if (q >= 1) continue;
            // The bed lies at least two blocks below water, and deeper where the native terrain
            // sits below its own sea level. The blend argument is 0 at the rim and reaches 1 at q
            // = 1 - bankBlend, which is q 0.4 with the default 0.60.
            double nativeOffset = nativeTerrain.height(x, z) - spec.terrain().seaLevel();
            double bed = water + Math.min(-2.0, nativeOffset);
            double blend = RegionPlanner.smooth((1.0 - q) / spec.bankBlend());
            floors[iz*side + ix] = (int) Math.round(
                RegionPlanner.lerp(blend, ground[iz*side + ix], bed));
        }
        PriorityQueue<Step> queue = new PriorityQueue<>(
            Comparator.comparingInt(Step::height).reversed());
        // Seeds every sampled column, whether carved or on the shore, at its current height. The
        // highest entries come out first.
        for (int i = 0; i < ground.length; i++) if (ground[i] != 0)
            queue.add(new Step(i, floors[i] == Integer.MIN_VALUE ? ground[i] : floors[i]));
        while (!queue.isEmpty()) {
            Step step = queue.poll();
            int i = step.index();
            int current = floors[i] == Integer.MIN_VALUE ? ground[i] : floors[i];
            // A column raised after being queued has a newer entry, so the old entry is stale and
            // skipped.
            if (step.height() != current) continue;
            for (int j : new int[]{i + 1, i - 1, i + side, i - side}) {
                // The column test stops i+1 and i-1 from wrapping between rows: from the last
                // column of a row, j lands in column 0, a difference of side-1. Only carved floors
                // are raised; shore ground never changes.
                if (j < 0 || j >= floors.length
                    || Math.abs(i % side - j % side) > 1
                    || floors[j] == Integer.MIN_VALUE) continue;
                // A neighbouring floor may sit at most one bank step (or the ground's own step) lower.
                int required = current - Math.max(spec.bankStep(), Math.abs(ground[i]-ground[j]));
                // Floors only rise. With bankStep 2 and flat ground at 70, a floor of 60 beside a
                // shore column becomes 68, and the next floor inward ends up at least 66.
                if (floors[j] < required) {
                    floors[j] = required;
                    queue.add(new Step(j, required));
                }
            }
        }
        // The loop skips the grid border, so every neighbour index is in range. Propagation bounds
        // the step between carved columns in both directions but never lowers a floor. A carved
        // floor standing too far above neighbouring shore ground is therefore caught only here,
        // along with cuts deeper than maxCut.
        for (int iz = 1; iz < side-1; iz++) for (int ix = 1; ix < side-1; ix++) {
            int i = iz*side + ix;
            if (floors[i] == Integer.MIN_VALUE) continue;
            if (ground[i] - floors[i] > spec.maxCut())
                return reject(seed, "cut", Integer.toString(ground[i] - floors[i]));
            for (int j : new int[]{i+1, i-1, i+side, i-side}) {
                if (ground[j] == 0) continue;
                int next = floors[j] == Integer.MIN_VALUE ? ground[j] : floors[j];
                if (Math.abs(floors[i]-next) > Math.max(spec.bankStep(), Math.abs(ground[i]-ground[j])))
                    return reject(seed, "bank_step", Integer.toString(Math.abs(floors[i]-next)));
            }
        }
        return new Basin(seed, water, low, high, spec.seal(), ground, floors);
    }
    /**
     * Requires the same region id with weight above 0.80, and a host biome that is in neither of
     * the two tags.
     */
    private boolean land(long region, int x, int z) {
        RegionPlanner.Region at = world.terrain().regions().sample(x, z);
        if (at.id() != region || at.weight() <= 0.80) return false;
        // The host biome is judged at the host surface, at least eight blocks above sea level.
        int surface = (int) Math.max(world.terrain().host().sample(x, z).height(),
            world.heights().seaLevel() + 8);
        // Shifting by 2 turns block coordinates into four-block biome cells.
        Holder<Biome> host = world.source().host().m_203407_(
            x >> 2, surface >> 2, z >> 2, world.random().m_224579_());
        return !host.m_203656_(BiomeTags.f_207603_) && !host.m_203656_(BiomeTags.f_207605_);
    }

}
