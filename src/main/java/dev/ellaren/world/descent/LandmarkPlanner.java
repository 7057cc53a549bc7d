/*
 * Chooses where the landmark structures of each terrain region are placed, and answers later
 * questions about where those landmarks are and what space they occupy. plan dispatches on the
 * region's theme to one of five placement routines. Each routine draws candidate chunks, assembles
 * a structure snapshot there and runs a chain of terrain, water, slope, height, biome and spacing
 * tests; it accepts the first candidate that passes for each structure id and counts the reasons
 * the others failed. The finished plans, ground heights and per-chunk volume lists are kept in
 * three bounded, access-ordered caches shared by all callers. at, near, blocksCarver and
 * decoration read those cached plans to look up a site or to keep carvers and decorations out of
 * placed structures.
 */
package dev.ellaren.world.descent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraftforge.fml.ModList;

import twilightforest.world.components.structures.finalcastle.FinalCastleBellTower21Component;
import twilightforest.world.components.structures.finalcastle.FinalCastleDungeonRoom31Component;
import twilightforest.world.components.structures.finalcastle.FinalCastleEntranceBottomTowerComponent;
import twilightforest.world.components.structures.finalcastle.FinalCastleEntranceStairsComponent;
import twilightforest.world.components.structures.icetower.IceTowerStairsComponent;
import twilightforest.world.components.structures.trollcave.TrollCaveGardenComponent;
import twilightforest.world.components.structures.trollcave.TrollCaveMainComponent;
import twilightforest.world.components.structures.trollcave.TrollVaultComponent;

/**
 * Holds one DescentContext and one LandmarkCandidates for its whole life. Every public entry point
 * goes through the synchronized plan, volumes or ground methods, so all cache reads and writes
 * happen under this object's monitor.
 */
public final class LandmarkPlanner {
    /**
     * The 16 structure ids this planner will hand out through at and place through forestPlan; ids
     * outside the set make at return null and are skipped by forestPlan.
     */
    public static final Set<String> ENABLED = Set.of(
            "dark_tower", "knight_stronghold", "naga_courtyard", "lich_tower", "hedge_maze",
            "small_hollow_hill", "medium_hollow_hill", "large_hollow_hill", "mushroom_tower",
            "quest_grove", "labyrinth", "hydra_lair", "yeti_cave", "aurora_palace",
            "troll_cave",
            "final_castle");

    /**
     * Shared access to the level, generator, terrain, wetlands, lakes and glaciers that every
     * placement test reads.
     */
    private final DescentContext world;
    /**
     * Supplies ordered candidate chunks per structure when the terrain profile is cohesive; it is
     * built from the same context.
     */
    private final LandmarkCandidates candidates;

    /**
     * Derives the candidate finder from the given context so the two always read the same world.
     */
    public LandmarkPlanner(DescentContext world) {
        this.world = world;
        this.candidates = new LandmarkCandidates(world);
    }

    /**
     * Looks up the first theme spec whose id matches and returns its effective structure list, or
     * an empty list when no theme matches; plan uses an empty list to give an empty plan to themes
     * without structures.
     */
    public List<String> structures(String theme) {
        return world.source().profile().effectiveThemes().stream()
                .filter(entry -> entry.id().equals(theme)).findFirst()
                .map(ThemeSpec::effectiveStructures)
                .orElse(List.of());
    }

    /**
     * One cached obstruction box per placed piece or yeti approach path; clearSurface tells
     * decoration whether surface features above and just below the box must also be kept out.
     */
    private record Volume(BoundingBox box, boolean clearSurface) {}

    /**
     * Region shape version 2 or higher switches every routine from random polar sampling around
     * the region centre to the ordered chunk lists from LandmarkCandidates, and loosens several
     * slope limits.
     */
    private boolean cohesive() {
        return world.source().profile().terrain().regionShapeVersion() >= 2;
    }

    /**
     * The outcome of planning one region: the accepted snapshots in acceptance order, and counts
     * of failed attempts keyed as "id:reason", for example "labyrinth:slope" mapped to 5.
     */
    public record RegionPlan(long region, List<NativeStructureAdapter.Snapshot> accepted,
                             Map<String, Integer> rejected) {}

    /**
     * Access-ordered LRU cache of finished plans, capped at 128 regions; a reading get also
     * reorders entries, which is one reason every access is made under the object's lock.
     */
    private final Map<Long, RegionPlan> plans = new LinkedHashMap<>(32, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, RegionPlan> eldest) {
            return size() > 128;
        }
    };
    /**
     * Access-ordered LRU cache of ground heights keyed by column, capped at 8192 entries, filled
     * only by ground.
     */
    private final Map<Long, Integer> heights = new LinkedHashMap<>(1024, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, Integer> eldest) {
            return size() > 8192;
        }
    };
    /**
     * Access-ordered LRU cache of the obstruction volumes near each chunk, keyed by chunk, capped
     * at 2048 entries, filled only by volumes.
     */
    private final Map<Long, List<Volume>> localVolumes = new LinkedHashMap<>(256, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, List<Volume>> eldest) {
            return size() > 2048;
        }
    };

    /**
     * Returns the cached plan for the region or builds and caches one. Highlands, snow and swamp
     * go to their own routines; any other theme except dark_forest goes to forestPlan when it
     * lists structures and gets an empty plan when it does not. dark_forest is handled inline
     * below, trying dark_tower and then knight_stronghold. Because the method is synchronized and
     * ground is reentrant on the same lock, the nested ground calls made during planning do not
     * block.
     */
    public synchronized RegionPlan plan(RegionPlanner.Region region) {
        RegionPlan cached = plans.get(region.id());
        if (cached != null) return cached;
        // Theme names are matched exactly, so an unknown theme with no structures falls through to
        // the empty plan below.
        if (region.theme().equals("highlands")) {
            RegionPlan planned = highlandsPlan(region);
            plans.put(region.id(), planned);
            return planned;
        }
        if (region.theme().equals("snow")) {
            RegionPlan snow = snowPlan(region);
            plans.put(region.id(), snow);
            return snow;
        }
        if (region.theme().equals("swamp")) {
            RegionPlan wetland = swampPlan(region);
            plans.put(region.id(), wetland);
            return wetland;
        }
        // Every theme that is not dark_forest and still has structures, including ids such as
        // lich_tower, uses the forest routine.
        if (!region.theme().equals("dark_forest") && !structures(region.theme()).isEmpty()) {
            RegionPlan alternate = forestPlan(region);
            plans.put(region.id(), alternate);
            return alternate;
        }
        // The empty plan is cached too, so repeated lookups of a region without structures skip
        // the theme scan.
        if (!region.theme().equals("dark_forest")) {
            RegionPlan empty = new RegionPlan(region.id(), List.of(), Map.of());
            plans.put(region.id(), empty);
            return empty;
        }

        // accepted grows as sites pass; the TreeMap keeps rejection keys sorted until they are
        // copied into the immutable plan.
        ArrayList<NativeStructureAdapter.Snapshot> accepted = new ArrayList<>();
        TreeMap<String, Integer> rejected = new TreeMap<>();
        // Two passes: pass 0 tries a short list of 32 attempts per id, and pass 1 runs a longer
        // list that skips those first 32. An id placed in pass 0 is skipped in pass 1.
        for (int pass = 0; pass < 2; pass++) {
            // dark_tower is placed first, so the knight stronghold's overlap test can see it.
            for (String id : List.of("dark_tower", "knight_stronghold")) {
                if (accepted.stream().anyMatch(site -> site.id().equals(id))) continue;
                // The random source is re-seeded from the level, region and id in every pass, so
                // pass 1 draws the same sequence as pass 0, and its first 32 positions repeat the
                // ones already tried.
                RandomSource random = RandomSource.m_216335_(
                        NativeStructureAdapter.mix(world.level().m_7328_() ^ region.id() ^ id.hashCode()));
                Set<Long> attempted = new HashSet<>();
                // In cohesive mode the candidate list is the whole attempt list, so the limit
                // below is also capped by its size.
                List<ChunkPos> guided = cohesive() ? candidates.forStructure(region, id) : List.of();
                // Attempt limits: cohesive mode gives min(candidates, 32) in pass 0 and
                // min(candidates, 256) in pass 1; otherwise 32 and 320.
                for (int attempt = 0; attempt
                        < (cohesive() ? Math.min(guided.size(), pass == 0 ? 32 : 256) : pass == 0 ? 32 : 320); attempt++) {
                    double angle = random.m_188500_() * Math.PI * 2.0;
                    double distance = region.radius()
                            * (id.equals("dark_tower")
                                    ? 0.28 * Math.sqrt(random.m_188500_()) : 0.42 + 0.27 * random.m_188500_());
                    // In random mode the dark tower's first attempt is the region centre itself.
                    // The stronghold instead draws from a ring between 0.42 and 0.69 of the
                    // radius; with radius 200 that is 84 to 138 blocks out, while the tower stays
                    // within 56 blocks.
                    if (attempt == 0 && id.equals("dark_tower")) distance = 0.0;
                    // The angle and distance are drawn even in cohesive mode, where they are
                    // unused, so both modes consume the random sequence the same way.
                    ChunkPos chunk = cohesive() ? guided.get(attempt)
                            : new ChunkPos(
                            Math.floorDiv((int) (region.centerX() + Math.cos(angle) * distance), 16),
                            Math.floorDiv((int) (region.centerZ() + Math.sin(angle) * distance), 16));
                    // attempted still records the first 32 chunks in pass 1 before the skip, so a
                    // later attempt that lands on one of those chunks is skipped as a repeat.
                    if (!attempted.add(chunk.m_45588_()) || (pass == 1 && attempt < 32)) continue;
                    // x and z are a single probe column inside the chosen chunk, used for the
                    // zone, land and cover tests.
                    int x = chunk.m_45604_() + 7;
                    int z = chunk.m_45605_() + 7;
                    // Biome lookups take block coordinates shifted right by 2 (the 4-block biome
                    // grid), sampled 16 below the top of the level.
                    Holder<Biome> biome = world.source().m_203407_(x >> 2, (world.level().m_151558_() - 16) >> 2,
                            z >> 2, world.random().m_224579_());
                    // The tower needs the descent source's CENTER biome and the stronghold its
                    // FOREST biome; any other biome is counted as "zone".
                    if (!biome.m_203565_(id.equals("dark_tower") ? DescentBiomeSource.CENTER : DescentBiomeSource.FOREST)) {
                        reject(rejected, id, "zone");
                        continue;
                    }
                    // A square of half-width 24 around the probe, one block tall, is enough for
                    // dryFootprint, which only uses its x and z extent.
                    int preliminaryRadius = 24;
                    if (!dryFootprint(region.id(), new BoundingBox(x - preliminaryRadius, 0,
                            z - preliminaryRadius, x + preliminaryRadius, 1, z + preliminaryRadius))) {
                        reject(rejected, id, "land");
                        continue;
                    }
                    // The assembly seed mixes the chunk key and the id hash shifted into the high
                    // 32 bits, so the same chunk yields different layouts for different ids but
                    // the same layout on every replan.
                    long seed = NativeStructureAdapter.mix(world.level().m_7328_() ^ region.id()
                            ^ chunk.m_45588_() ^ ((long) id.hashCode() << 32));
                    NativeStructureAdapter.Snapshot raw = NativeStructureAdapter.assemble(world, id, chunk, 0, seed);
                    // A stronghold with no boss room is discarded as "assembly", like a null
                    // snapshot.
                    if (raw == null || id.equals("knight_stronghold") && raw.bossRooms() == 0) {
                        reject(rejected, id, "assembly");
                        continue;
                    }
                    // dryAssembly with padding 0 checks the assembled pieces, not just the probe
                    // square, against water, region edges and low ground.
                    if (!dryAssembly(region.id(), raw, 0)) {
                        reject(rejected, id, "envelope");
                        continue;
                    }

                    // anchor is the height passed to lifted; the two ids derive it differently.
                    int anchor;
                    // The tower uses its first volume only: ground is sampled at its four corners
                    // and centre, and the tower is anchored at the highest of those samples.
                    if (id.equals("dark_tower")) {
                        BoundingBox first = raw.volumes().get(0);
                        int low = Integer.MAX_VALUE;
                        int high = Integer.MIN_VALUE;
                        for (int[] point : points(first)) {
                            int h = ground(point[0], point[1]);
                            low = Math.min(low, h);
                            high = Math.max(high, h);
                        }
                        // More than 7 blocks between the lowest and highest sample rejects the
                        // tower as "tower_slope"; for example samples 64 and 72 differ by 8 and
                        // fail.
                        if (high - low > 7) {
                            reject(rejected, id, "tower_slope");
                            continue;
                        }
                        // Anchoring at the highest sample leaves no part of the tower's first
                        // volume below ground at those five points.
                        anchor = high;
                    } else {
                        // The stronghold starts 3 below ground at the probe and is pushed lower
                        // for every buried piece, so each piece's top ends at least 3 under ground
                        // at its corners and centre.
                        anchor = ground(x, z) - 3;
                        for (int i = 0; i < raw.pieceCount(); i++) {
                            String type = raw.pieces().m_128728_(i).m_128461_("id");
                            // Upper pieces (tfsac and any tfsu id) may stay above ground and do
                            // not push the anchor down.
                            if (isUpper(type)) continue;
                            BoundingBox box = raw.volumes().get(i);
                            for (int[] point : points(box)) {
                                // For example, ground 80 over a piece whose top is 10 gives 80 -
                                // 10 - 3 = 67, which lowers an initial 77 to 67.
                                anchor = Math.min(anchor, ground(point[0], point[1]) - box.m_162400_() - 3);
                            }
                        }
                        // A stronghold sinking more than 24 below the probe's ground is rejected
                        // as "cover"; in the example above 80 - 67 = 13 passes.
                        if (ground(x, z) - anchor > 24) {
                            reject(rejected, id, "cover");
                            continue;
                        }
                    }
                    // Only the lifted snapshot is tested from here on; raw stays at its assembly
                    // height.
                    NativeStructureAdapter.Snapshot snapshot = raw.lifted(world.level(), anchor);
                    BoundingBox bounds = snapshot.bounds();
                    // The site must keep six blocks spare above the level's lower build limit and
                    // stay below its upper limit, or it counts as "height".
                    if (bounds.m_162396_() < world.level().m_141937_() + 6
                            || bounds.m_162400_() >= world.level().m_151558_()) {
                        reject(rejected, id, "height");
                        continue;
                    }
                    // Sites already accepted in this region are padded by 24 before the
                    // intersection test, so two landmarks keep at least that gap.
                    if (accepted.stream().anyMatch(other -> other.bounds().m_191961_(24).m_71049_(bounds))) {
                        reject(rejected, id, "overlap");
                        continue;
                    }
                    // Only the stronghold needs dry rooms here; the tower is not checked for
                    // fluid.
                    if (id.equals("knight_stronghold")) {
                        // dryRooms fails when any room column reaches into fluid, reported as
                        // "aquifer".
                        if (!dryRooms(snapshot)) {
                            reject(rejected, id, "aquifer");
                            continue;
                        }
                        // The first tfsac piece becomes the entry: its centre column, its floor
                        // plus one, its top, and the greater of local ground and its top are
                        // passed on, so the entry reaches at least to the surface.
                        for (int i = 0; i < snapshot.pieceCount(); i++) {
                            if (snapshot.pieces().m_128728_(i).m_128461_("id").equals("twilightforest:tfsac")) {
                                BoundingBox b = snapshot.volumes().get(i);
                                // The shift by one halves the sum; for example bounds 100 and 115
                                // give 107.
                                int ex = (b.m_162395_() + b.m_162399_()) >> 1;
                                int ez = (b.m_162398_() + b.m_162401_()) >> 1;
                                snapshot = snapshot.withEntry(world.level(),
                                        new DescentStrongholdEntry(ex, ez, b.m_162396_() + 1, b.m_162400_(),
                                                Math.max(ground(ex, ez), b.m_162400_())));
                                break;
                            }
                        }
                    }
                    // nativeBiome is tested after lifting, because it samples at the snapshot's
                    // locate position, which includes height.
                    if (!nativeBiome(snapshot)) {
                        reject(rejected, id, "native_biome");
                        continue;
                    }
                    accepted.add(snapshot);
                    // break ends the attempt loop for this id once one site is accepted, so each
                    // id is placed at most once per region.
                    break;
                }
            }
        }
        // The plan stores immutable copies, so callers cannot change a cached plan.
        RegionPlan result = new RegionPlan(region.id(), List.copyOf(accepted), Map.copyOf(rejected));
        plans.put(region.id(), result);
        return result;
    }

    /**
     * Places each enabled structure of a forest-like theme in list order, one site at most per id.
     * quest_grove and mushroom_tower have their own full test chains that end in accept or
     * continue; every other id, including courtyards and hollow hills, shares the generic chain at
     * the end of the attempt loop.
     */
    private RegionPlan forestPlan(RegionPlanner.Region region) {
        ArrayList<NativeStructureAdapter.Snapshot> accepted = new ArrayList<>();
        TreeMap<String, Integer> rejected = new TreeMap<>();
        for (String id : structures(region.theme())) {
            // Theme lists may name structures that are not in ENABLED; those are skipped without
            // being counted.
            if (!ENABLED.contains(id)) continue;
            // Hollow hill weights give the out-of-6 odds that a hill id is allowed in the region
            // at all.
            int hillWeight = switch (id) {
                case "small_hollow_hill" -> 6;
                case "medium_hollow_hill" -> 3;
                case "large_hollow_hill" -> 1;
                default -> 0;
            };
            // The hash omits the id, so all three hills in a region share one value v from 0 to 5:
            // small (weight 6) always passes, medium passes only when v < 3 and large only when v
            // = 0. This only applies in cohesive mode.
            if (cohesive() && hillWeight > 0
                    && Math.floorMod(NativeStructureAdapter.mix(world.level().m_7328_()
                    ^ region.id() ^ 0x48494c4c5f524152L), 6) >= hillWeight) {
                reject(rejected, id, "rarity");
                continue;
            }
            // Each id gets its own deterministic random source, so the order of ids in the theme
            // does not change any one id's draw sequence.
            RandomSource random = RandomSource.m_216335_(
                    NativeStructureAdapter.mix(world.level().m_7328_() ^ region.id() ^ id.hashCode()));
            Set<Long> attempted = new HashSet<>();
            // Passing accepted lets the candidate finder take sites already placed in this region
            // into account.
            List<ChunkPos> guided = cohesive() ? candidates.forStructure(region, id, accepted) : List.of();
            // Random mode gives quest_grove and naga_courtyard 320 attempts and every other id 40;
            // cohesive mode tries every candidate once.
            for (int attempt = 0; attempt < (cohesive() ? guided.size() : (id.equals("quest_grove") || id.equals("naga_courtyard") ? 320 : 40)); attempt++) {
                double angle = random.m_188500_() * Math.PI * 2.0;
                double distance = region.radius()
                        * (id.equals("mushroom_tower") ? 0.4 : 0.66)
                        * Math.sqrt(random.m_188500_());
                // mushroom_tower tries the region centre first and otherwise stays within 0.4 of
                // the radius; other ids spread to 0.66.
                if (id.equals("mushroom_tower") && attempt == 0) distance = 0.0;
                ChunkPos chunk = cohesive() ? guided.get(attempt) : new ChunkPos(
                        Math.floorDiv((int) (region.centerX() + Math.cos(angle) * distance), 16),
                        Math.floorDiv((int) (region.centerZ() + Math.sin(angle) * distance), 16));
                // Repeated chunks are skipped silently and add nothing to the rejection counts.
                if (!attempted.add(chunk.m_45588_())) continue;
                int x = chunk.m_45604_() + 7;
                int z = chunk.m_45605_() + 7;
                // The zone test uses the structure's own registered biome set from the
                // twilightforest namespace rather than the descent biome keys used in dark forest.
                Structure structure = world.level().m_9598_().m_175515_(Registries.f_256944_)
                        .m_7745_(new ResourceLocation("twilightforest", id));
                if (!structure.m_226559_().m_203333_(world.source().m_203407_(x >> 2,
                        (world.level().m_151558_() - 16) >> 2, z >> 2, world.random().m_224579_()))) {
                    reject(rejected, id, "zone");
                    continue;
                }
                // Forest sites need a dry square of half-width 32 around the probe.
                if (!dryFootprint(region.id(), new BoundingBox(x - 32, 0, z - 32, x + 32, 1, z + 32))) {
                    reject(rejected, id, "land");
                    continue;
                }
                long seed = NativeStructureAdapter.mix(world.level().m_7328_() ^ region.id()
                        ^ chunk.m_45588_() ^ ((long) id.hashCode() << 32));
                NativeStructureAdapter.Snapshot raw = NativeStructureAdapter.assemble(
                        world, id, chunk, 0, seed);
                if (raw == null) {
                    reject(rejected, id, "assembly");
                    continue;
                }

                // naga_courtyard and hedge_maze share the courtyard treatment: wide envelope
                // padding, a coarse slope limit of 16, and ground shaped around them.
                boolean courtyard = id.equals("naga_courtyard") || id.equals("hedge_maze");
                boolean hill = id.endsWith("hollow_hill");
                // Envelope padding is 32 for courtyards, 8 for hollow hills and 0 for other ids.
                if (!dryAssembly(region.id(), raw, courtyard ? 32 : (hill ? 8 : 0))) {
                    reject(rejected, id, "envelope");
                    continue;
                }
                // A cheap 3 by 3 grid over the bounds (corners, edge midpoints, centre) rejects
                // steep courtyards before the generic chain's sampling.
                if (courtyard) {
                    BoundingBox b = raw.bounds();
                    int low = Integer.MAX_VALUE;
                    int high = Integer.MIN_VALUE;
                    for (int bx : new int[]{b.m_162395_(),
                            (b.m_162395_() + b.m_162399_()) / 2, b.m_162399_()}) {
                        for (int bz : new int[]{b.m_162398_(),
                                (b.m_162398_() + b.m_162401_()) / 2, b.m_162401_()}) {
                            int h = ground(bx, bz);
                            low = Math.min(low, h);
                            high = Math.max(high, h);
                        }
                    }
                    // The 16-block limit matches the generic slope limit for courtyards applied
                    // later.
                    if (high - low > 16) {
                        reject(rejected, id, "coarse_slope");
                        continue;
                    }
                }
                // The quest grove is held to a 4-block relief: first on the 3 by 3 grid, then on
                // every column of its bounds.
                if (id.equals("quest_grove")) {
                    BoundingBox b = raw.bounds();
                    int low = Integer.MAX_VALUE;
                    int high = Integer.MIN_VALUE;
                    for (int bx : new int[]{b.m_162395_(),
                            (b.m_162395_() + b.m_162399_()) / 2, b.m_162399_()}) {
                        for (int bz : new int[]{b.m_162398_(),
                                (b.m_162398_() + b.m_162401_()) / 2, b.m_162401_()}) {
                            int h = ground(bx, bz);
                            low = Math.min(low, h);
                            high = Math.max(high, h);
                        }
                    }
                    // The grid pass costs nine lookups, so most steep candidates are rejected
                    // before the column-by-column scan.
                    if (high - low > 4) {
                        reject(rejected, id, "grove_slope");
                        continue;
                    }
                    // low and high carry over from the grid, so the full scan only needs to find
                    // one column that widens the range past 4; both loops stop as soon as it does.
                    for (int bx = b.m_162395_(); bx <= b.m_162399_(); bx++) {
                        for (int bz = b.m_162398_(); bz <= b.m_162401_(); bz++) {
                            int h = ground(bx, bz);
                            low = Math.min(low, h);
                            high = Math.max(high, h);
                            if (high - low > 4) break;
                        }
                        if (high - low > 4) break;
                    }
                    if (high - low > 4) {
                        reject(rejected, id, "grove_slope");
                        continue;
                    }
                    // A 12-block margin around the grove must also be dry land inside the region.
                    if (!dryFootprint(region.id(), b.m_191961_(12))) {
                        reject(rejected, id, "grove_margin");
                        continue;
                    }
                    // The grove is set at the midpoint of the measured range; with low 70 and high
                    // 74 the surface is 72, the structure is lifted to 68, and the courtyard
                    // ground is shaped at 72 with the arguments 12 and 2.
                    int surface = (low + high) / 2;
                    NativeStructureAdapter.Snapshot snapshot = raw
                            .lifted(world.level(), surface - 4)
                            .withCourtyardGround(world.level(), surface, 12, 2);
                    // The grove runs the height, biome and overlap tests itself and then leaves
                    // the attempt loop, so it never reaches the generic chain below.
                    if (snapshot.bounds().m_162396_() < world.level().m_141937_() + 6
                            || snapshot.bounds().m_162400_() >= world.level().m_151558_()) {
                        reject(rejected, id, "height");
                        continue;
                    }
                    if (!nativeBiome(snapshot)) {
                        reject(rejected, id, "native_biome");
                        continue;
                    }
                    // Forest sites keep a padding of 32 from other accepted sites, wider than the
                    // 24 used in the other themes.
                    if (accepted.stream().anyMatch(other -> other.bounds().m_191961_(32)
                            .m_71049_(snapshot.bounds()))) {
                        reject(rejected, id, "overlap");
                        continue;
                    }
                    accepted.add(snapshot);
                    break;
                }
                // The mushroom tower is judged by its first (root) volume and its entrance
                // approach point, and ends the attempt either accepted or skipped.
                if (id.equals("mushroom_tower")) {
                    BoundingBox root = raw.volumes().get(0);
                    int low = Integer.MAX_VALUE;
                    int high = Integer.MIN_VALUE;
                    for (int bx = root.m_162395_(); bx <= root.m_162399_(); bx++) {
                        for (int bz = root.m_162398_(); bz <= root.m_162401_(); bz++) {
                            int h = ground(bx, bz);
                            low = Math.min(low, h);
                            high = Math.max(high, h);
                        }
                    }
                    // Every column under the root is scanned; the root may vary by 6 in cohesive
                    // mode but only by 4 otherwise.
                    if (high - low > (cohesive() ? 6 : 4)) {
                        reject(rejected, id, "root_slope");
                        continue;
                    }
                    // The entrance must sit close to the chosen surface: within 3 blocks in
                    // cohesive mode, within 1 otherwise.
                    BlockPos approach = raw.mushroomApproach();
                    int entranceGround = ground(approach.m_123341_(), approach.m_123343_());
                    // Cohesive mode settles on the midpoint and then shapes ground to it; random
                    // mode takes the highest root column so nothing under the root is raised.
                    int surface = cohesive() ? (low + high) / 2 : high;
                    // For example, root ground 70 to 74 gives surface 72 in cohesive mode; an
                    // entrance at 68 differs by 4 and is rejected as "entrance_step".
                    if (Math.abs(surface - entranceGround) > (cohesive() ? 3 : 1)) {
                        reject(rejected, id, "entrance_step");
                        continue;
                    }
                    // landing is the smallest flat box covering both the root and the approach
                    // point, used for the dry check and for shaping ground.
                    BoundingBox landing = new BoundingBox(Math.min(root.m_162395_(), approach.m_123341_()),
                            0, Math.min(root.m_162398_(), approach.m_123343_()),
                            Math.max(root.m_162399_(), approach.m_123341_()), 1,
                            Math.max(root.m_162401_(), approach.m_123343_()));
                    // The 16-block margin around the landing must be dry in cohesive mode, because
                    // ground will be shaped there.
                    if (cohesive() && !dryFootprint(region.id(), landing.m_191961_(16))) {
                        reject(rejected, id, "entrance_land");
                        continue;
                    }
                    NativeStructureAdapter.Snapshot snapshot = raw
                            .lifted(world.level(), surface - root.m_162396_());
                    // Every piece tagged hasBase must have ground under its corners and centre no
                    // higher than one above its floor and no more than 64 below it.
                    boolean supported = true;
                    for (int i = 0; i < snapshot.pieceCount() && supported; i++) {
                        if (!snapshot.pieces().m_128728_(i).m_128471_("hasBase")) continue;
                        BoundingBox floor = snapshot.volumes().get(i);
                        for (int[] p : points(floor)) {
                            // In cohesive mode columns inside the landing count as the surface
                            // height, since the landing ground is later shaped to that height.
                            int h = cohesive() ? (p[0] >= landing.m_162395_()
                                    && p[0] <= landing.m_162399_() && p[1] >= landing.m_162398_()
                                    && p[1] <= landing.m_162401_() ? surface : ground(p[0], p[1]))
                                    : ground(p[0], p[1]);
                            // For example, a floor at 72 accepts ground 73 down to 8; ground 74 is
                            // too high and ground 7 too far below.
                            if (h <= floor.m_162396_() + 1 && floor.m_162396_() - h <= 64) continue;
                            supported = false;
                            break;
                        }
                    }
                    if (!supported) {
                        reject(rejected, id, "native_stem_ground");
                        continue;
                    }
                    // Only cohesive mode shapes ground around the landing, matching the
                    // landing-aware support test above.
                    if (cohesive()) {
                        snapshot = snapshot.withCourtyardGround(world.level(), landing, surface, 16, 3);
                    }
                    if (snapshot.bounds().m_162396_() < world.level().m_141937_() + 6
                            || snapshot.bounds().m_162400_() >= world.level().m_151558_()) {
                        reject(rejected, id, "height");
                        continue;
                    }
                    if (!nativeBiome(snapshot)) {
                        reject(rejected, id, "native_biome");
                        continue;
                    }
                    NativeStructureAdapter.Snapshot mushroomSite = snapshot;
                    if (accepted.stream().anyMatch(other -> other.bounds().m_191961_(32)
                            .m_71049_(mushroomSite.bounds()))) {
                        reject(rejected, id, "overlap");
                        continue;
                    }
                    accepted.add(snapshot);
                    break;
                }

                // Generic chain for courtyards, hollow hills and the remaining ids: measure
                // relief, choose an anchor, lift, shape and run the shared final tests.
                int low = Integer.MAX_VALUE;
                int high = Integer.MIN_VALUE;
                ArrayList<BoundingBox> floors = new ArrayList<>();
                // Courtyards measure their whole bounds and hills their bounds grown by 8; other
                // ids measure only their first piece and any tfltout pieces.
                if (courtyard || hill) {
                    floors.add(raw.bounds().m_191961_(hill ? 8 : 0));
                } else {
                    // Piece 0 is always measured for other ids, so floors is never empty.
                    for (int i = 0; i < raw.pieceCount(); i++) {
                        if (i == 0 || raw.pieces().m_128728_(i).m_128461_("id")
                                .equals("twilightforest:tfltout")) floors.add(raw.volumes().get(i));
                    }
                }
                for (BoundingBox floor : floors) {
                    // Sampling steps by 8 and clamps to the far edge, so both edges are always
                    // sampled; an extent of 0 to 20 samples 0, 8, 16 and 20.
                    for (int bx = floor.m_162395_(); bx <= floor.m_162399_() + 7; bx += 8) {
                        for (int bz = floor.m_162398_(); bz <= floor.m_162401_() + 7; bz += 8) {
                            int y = ground(Math.min(bx, floor.m_162399_()), Math.min(bz, floor.m_162401_()));
                            low = Math.min(low, y);
                            high = Math.max(high, y);
                        }
                    }
                }
                // Any id not starting with small or medium counts as size 3; the size only matters
                // for hills.
                int hillSize = id.startsWith("small") ? 1 : id.startsWith("medium") ? 2 : 3;
                // Integer maths gives a relief allowance of 13 for size 1 (3*16/3 = 16, times
                // 0.8125), 21 for size 2 (80/3 = 26) and 30 for size 3 (112/3 = 37).
                int hillRelief = (int) (((hillSize * 2 + 1) * 16 / 3) * 0.8125);
                // Limits: 16 for courtyards, the size-based allowance for hills, 7 for everything
                // else.
                if (high - low > (courtyard ? 16 : (hill ? hillRelief : 7))) {
                    reject(rejected, id, "slope");
                    continue;
                }
                // Courtyards then scan every column, keeping the range found so far and stopping
                // at the first one that pushes it past 16.
                if (courtyard) {
                    BoundingBox floor = raw.bounds();
                    outer:
                    for (int bx = floor.m_162395_(); bx <= floor.m_162399_(); bx++) {
                        for (int bz = floor.m_162398_(); bz <= floor.m_162401_(); bz++) {
                            int y = ground(bx, bz);
                            low = Math.min(low, y);
                            high = Math.max(high, y);
                            if (high - low > 16) break outer;
                        }
                    }
                    if (high - low > 16) {
                        reject(rejected, id, "local_hollow");
                        continue;
                    }
                }
                // The midpoint of the measured range is the reference height; low 60 and high 70
                // give 65.
                int surface = (low + high) / 2;
                // Courtyards sink 4 below that midpoint, hills sit at it, and other ids are
                // anchored at the highest sample so no measured floor point is above them.
                int anchor = courtyard ? surface - 4 : (hill ? surface : high);
                NativeStructureAdapter.Snapshot snapshot = raw.lifted(world.level(), anchor);
                // Courtyards get ground shaped to the midpoint surface after lifting.
                if (courtyard) snapshot = snapshot.withCourtyardGround(world.level(), surface);
                // Hills get their hill shape by size, which is why their envelope and slope
                // sampling used 8 extra blocks.
                if (hill) snapshot = snapshot.withHillShape(world.level(), hillSize);
                // The generic chain tests biome before height, unlike the dedicated chains; each
                // failing attempt counts only the first reason it hits.
                if (!nativeBiome(snapshot)) {
                    reject(rejected, id, "native_biome");
                    continue;
                }
                BoundingBox bounds = snapshot.bounds();
                if (bounds.m_162396_() < world.level().m_141937_() + 6 || bounds.m_162400_() >= world.level().m_151558_()) {
                    reject(rejected, id, "height");
                    continue;
                }
                if (accepted.stream().anyMatch(other -> other.bounds().m_191961_(32).m_71049_(bounds))) {
                    reject(rejected, id, "overlap");
                    continue;
                }
                accepted.add(snapshot);
                break;
            }
        }
        return new RegionPlan(region.id(), List.copyOf(accepted), Map.copyOf(rejected));
    }

    /**
     * Places labyrinth and hydra_lair in swamp regions, one site at most for each. Each candidate
     * passes zone, land, assembly, footprint relief, envelope and open-water tests; the labyrinth
     * also needs its maze pieces covered and its rooms dry, and each site is then given ground or
     * a shape.
     */
    private RegionPlan swampPlan(RegionPlanner.Region region) {
        ArrayList<NativeStructureAdapter.Snapshot> accepted = new ArrayList<>();
        TreeMap<String, Integer> rejected = new TreeMap<>();
        for (String id : structures(region.theme())) {
            // Any other id in the swamp theme is ignored here without being counted.
            if (!id.equals("labyrinth") && !id.equals("hydra_lair")) continue;
            // maze selects the labyrinth branch throughout; every other case is the hydra lair.
            boolean maze = id.equals("labyrinth");
            RandomSource random = RandomSource.m_216335_(
                    NativeStructureAdapter.mix(world.level().m_7328_() ^ region.id() ^ id.hashCode()));
            Set<Long> attempted = new HashSet<>();
            // The structure is looked up once per id here, not per attempt.
            List<ChunkPos> guided = cohesive() ? candidates.forStructure(region, id, accepted) : List.of();
            Structure structure = world.level().m_9598_().m_175515_(Registries.f_256944_)
                    .m_7745_(new ResourceLocation("twilightforest", id));
            for (int attempt = 0; attempt < (cohesive() ? guided.size() : 320); attempt++) {
                double angle = random.m_188500_() * Math.PI * 2.0;
                // The labyrinth spreads over 0.66 of the radius; the hydra lair stays within 0.32,
                // nearer the centre.
                double distance = region.radius() * (maze ? 0.66 : 0.32)
                        * Math.sqrt(random.m_188500_());
                ChunkPos chunk = cohesive() ? guided.get(attempt) : new ChunkPos(
                        Math.floorDiv((int) (region.centerX() + Math.cos(angle) * distance), 16),
                        Math.floorDiv((int) (region.centerZ() + Math.sin(angle) * distance), 16));
                if (!attempted.add(chunk.m_45588_())) continue;
                int x = chunk.m_45604_() + 7;
                int z = chunk.m_45605_() + 7;
                if (!structure.m_226559_().m_203333_(world.source().m_203407_(x >> 2, (world.level().m_151558_() - 16) >> 2, z >> 2, world.random().m_224579_()))) {
                    reject(rejected, id, "zone");
                    continue;
                }
                // The dry square around the probe has half-width 24 for the labyrinth and 40 for
                // the hydra lair.
                int entranceRadius = maze ? 24 : 40;
                if (!dryFootprint(region.id(), new BoundingBox(x - entranceRadius, 0, z - entranceRadius,
                        x + entranceRadius, 1, z + entranceRadius))) {
                    reject(rejected, id, "land");
                    continue;
                }
                long seed = NativeStructureAdapter.mix(world.level().m_7328_() ^ region.id()
                        ^ chunk.m_45588_() ^ ((long) id.hashCode() << 32));
                NativeStructureAdapter.Snapshot raw = NativeStructureAdapter.assemble(
                        world, id, chunk, 0, seed);
                // A labyrinth must assemble with exactly one boss room.
                if (raw == null || (maze && raw.bossRooms() != 1)) {
                    reject(rejected, id, "assembly");
                    continue;
                }
                // The footprint is the area whose relief and surroundings are tested: the
                // labyrinth's first tfmmmound piece (or its whole bounds if it has none), or for
                // the hydra lair an 81-block square centred on its bounds.
                BoundingBox footprint = raw.bounds();
                if (maze) {
                    for (int i = 0; i < raw.pieceCount(); i++) {
                        if (raw.pieces().m_128728_(i).m_128461_("id").equals("twilightforest:tfmmmound")) {
                            footprint = raw.volumes().get(i);
                            break;
                        }
                    }
                }
                if (!maze) {
                    BoundingBox b = raw.bounds();
                    int cx = (b.m_162395_() + b.m_162399_()) / 2;
                    int cz = (b.m_162398_() + b.m_162401_()) / 2;
                    footprint = new BoundingBox(cx - 40, 0, cz - 40, cx + 40, 1, cz + 40);
                }
                // Relief limits: 8 for the labyrinth; 12 for the hydra lair in cohesive mode and 8
                // otherwise.
                int limit = maze ? 8 : (cohesive() ? 12 : 8);
                int low = Integer.MAX_VALUE;
                int high = Integer.MIN_VALUE;
                // A 3 by 3 grid pass rejects rough footprints cheaply before the full column scan.
                for (int bx : new int[]{footprint.m_162395_(), (footprint.m_162395_() + footprint.m_162399_()) / 2,
                        footprint.m_162399_()}) {
                    for (int bz : new int[]{footprint.m_162398_(), (footprint.m_162398_() + footprint.m_162401_()) / 2,
                            footprint.m_162401_()}) {
                        int h = ground(bx, bz);
                        low = Math.min(low, h);
                        high = Math.max(high, h);
                    }
                }
                if (high - low > limit) {
                    reject(rejected, id, "coarse_slope");
                    continue;
                }
                // The full scan continues from the grid's range and stops at the first column that
                // exceeds the limit.
                outer:
                for (int bx = footprint.m_162395_(); bx <= footprint.m_162399_(); bx++) {
                    for (int bz = footprint.m_162398_(); bz <= footprint.m_162401_(); bz++) {
                        int h = ground(bx, bz);
                        low = Math.min(low, h);
                        high = Math.max(high, h);
                        if (high - low > limit) break outer;
                    }
                }
                if (high - low > limit) {
                    reject(rejected, id, "slope");
                    continue;
                }
                // The hydra lair's pieces must pass dryAssembly; both sites need the footprint
                // grown by 12 to be dry.
                if ((!maze && !dryAssembly(region.id(), raw, 0))
                        || !dryFootprint(region.id(), footprint.m_191961_(12))) {
                    reject(rejected, id, "envelope");
                    continue;
                }
                // Any swamp basin from the wetland planner within 12 of the footprint rejects the
                // site as "surface_water".
                if (!world.wetlands().intersecting("swamp", footprint.m_191961_(12)).isEmpty()) {
                    reject(rejected, id, "surface_water");
                    continue;
                }
                // The site is lifted to the midpoint of the measured footprint relief.
                int surface = (low + high) / 2;
                NativeStructureAdapter.Snapshot site = raw.lifted(world.level(), surface);
                // The labyrinth's maze pieces must stay buried, counting the floors of swamp pools
                // over their columns as ground.
                if (maze) {
                    // Pools are gathered once against the raw bounds and reused for every sampled
                    // column.
                    List<WetlandPlanner.Basin> pools = world.wetlands().intersecting("swamp", raw.bounds());
                    boolean covered = true;
                    for (int i = 0; i < site.pieceCount() && covered; i++) {
                        if (!site.pieces().m_128728_(i).m_128461_("id").equals("twilightforest:tfmmaze")) continue;
                        BoundingBox b = site.volumes().get(i);
                        // Columns step by 4 and clamp to the far edge, so every maze piece edge is
                        // sampled.
                        for (int bx = b.m_162395_(); bx <= b.m_162399_() + 3 && covered; bx += 4) {
                            for (int bz = b.m_162398_(); bz <= b.m_162401_() + 3; bz += 4) {
                                int px = Math.min(bx, b.m_162399_());
                                int pz = Math.min(bz, b.m_162401_());
                                int h = ground(px, pz);
                                // A pool column lower than the terrain replaces the ground height,
                                // since water there would not cover the maze.
                                for (WetlandPlanner.Basin pool : pools) {
                                    WetlandPlanner.Column c = pool.columns()
                                            .get(WetlandPlanner.key(px, pz));
                                    if (c != null) h = Math.min(h, c.floor());
                                }
                                // Ground must be at least 3 above the maze piece's top; a top at
                                // 40 needs ground of 43 or more.
                                if (h < b.m_162400_() + 3) {
                                    covered = false;
                                    break;
                                }
                            }
                        }
                    }
                    if (!covered) {
                        reject(rejected, id, "cover");
                        continue;
                    }
                    if (!dryRooms(site)) {
                        reject(rejected, id, "aquifer");
                        continue;
                    }
                    // Ground over the labyrinth's footprint is shaped to the surface height with
                    // the arguments 24 and 4.
                    site = site.withCourtyardGround(world.level(), footprint, surface, 24, 4);
                } else {
                    // The hydra lair is not checked for dry rooms or cover; it only gets its own
                    // shape.
                    site = site.withHydraShape(world.level());
                }
                if (site.bounds().m_162396_() < world.level().m_141937_() + 6
                        || site.bounds().m_162400_() >= world.level().m_151558_()) {
                    reject(rejected, id, "height");
                    continue;
                }
                if (!nativeBiome(site)) {
                    reject(rejected, id, "native_biome");
                    continue;
                }
                NativeStructureAdapter.Snapshot finalSite = site;
                if (accepted.stream().anyMatch(other -> other.bounds().m_191961_(24)
                        .m_71049_(finalSite.bounds()))) {
                    reject(rejected, id, "overlap");
                    continue;
                }
                accepted.add(site);
                break;
            }
        }
        return new RegionPlan(region.id(), List.copyOf(accepted), Map.copyOf(rejected));
    }

    /**
     * Places yeti_cave and aurora_palace in snow regions, one site at most for each. The palace is
     * set into glacier ice, with its stairs and base pieces checked against the ice columns. The
     * cave is set in ice-free ground with bounded relief and four graded approaches.
     */
    private RegionPlan snowPlan(RegionPlanner.Region region) {
        ArrayList<NativeStructureAdapter.Snapshot> accepted = new ArrayList<>();
        TreeMap<String, Integer> rejected = new TreeMap<>();
        // The theme name is passed literally, matching the theme plan dispatched on.
        for (String id : structures("snow")) {
            boolean yeti = id.equals("yeti_cave");
            if (!yeti && !id.equals("aurora_palace")) continue;
            RandomSource random = RandomSource.m_216335_(
                    NativeStructureAdapter.mix(world.level().m_7328_() ^ region.id() ^ id.hashCode()));
            Set<Long> tried = new HashSet<>();
            List<ChunkPos> guided = cohesive() ? candidates.forStructure(region, id, accepted) : List.of();
            // Without candidates every id gets 320 random attempts.
            for (int attempt = 0; attempt < (cohesive() ? guided.size() : 320); attempt++) {
                double angle = random.m_188500_() * Math.PI * 2.0;
                // The yeti cave is drawn from a ring between 0.35 and 0.75 of the radius; the
                // palace from a disc within 0.48.
                double distance = region.radius()
                        * (yeti ? 0.35 + 0.4 * random.m_188500_()
                                : 0.48 * Math.sqrt(random.m_188500_()));
                ChunkPos chunk = cohesive() ? guided.get(attempt) : new ChunkPos(
                        Math.floorDiv((int) (region.centerX() + Math.cos(angle) * distance), 16),
                        Math.floorDiv((int) (region.centerZ() + Math.sin(angle) * distance), 16));
                if (!tried.add(chunk.m_45588_())) continue;
                int x = chunk.m_45604_() + 7;
                int z = chunk.m_45605_() + 7;
                Structure structure = world.level().m_9598_().m_175515_(Registries.f_256944_)
                        .m_7745_(new ResourceLocation("twilightforest", id));
                if (!structure.m_226559_().m_203333_(world.source().m_203407_(x >> 2,
                        (world.level().m_151558_() - 16) >> 2, z >> 2, world.random().m_224579_()))) {
                    reject(rejected, id, "zone");
                    continue;
                }
                // The palace needs at least 24 of glacier thickness at the probe before assembly
                // is attempted.
                if (!yeti && world.glaciers().thickness(x, z) < 24) {
                    reject(rejected, id, "thin_ice");
                    continue;
                }
                long seed = NativeStructureAdapter.mix(world.level().m_7328_() ^ region.id()
                        ^ chunk.m_45588_() ^ ((long) id.hashCode() << 32));
                NativeStructureAdapter.Snapshot raw = NativeStructureAdapter.assemble(
                        world, id, chunk, 0, seed);
                // The palace must assemble with exactly one boss room; the yeti cave only needs to
                // assemble.
                if (raw == null || (!yeti && raw.bossRooms() != 1)) {
                    reject(rejected, id, "assembly");
                    continue;
                }
                NativeStructureAdapter.Snapshot site;
                if (!yeti) {
                    // The palace's bounds grown by 2 must be dry land inside the region.
                    if (!dryFootprint(region.id(), raw.bounds().m_191961_(2))) {
                        reject(rejected, id, "land");
                        continue;
                    }
                    // The palace's locate position is its entry; the ice column there must exist
                    // and be at least 24 thick.
                    BlockPos entry = raw.locatePos();
                    DescentGlacier.Column ice = DescentGlacier.column(world, entry.m_123341_(), entry.m_123343_());
                    if (ice == null || ice.thickness() < 24) {
                        reject(rejected, id, "entry_ice");
                        continue;
                    }
                    // The value passed to lifted is the ice top plus one minus the entry's Y.
                    site = raw.lifted(world.level(), ice.top() + 1 - entry.m_123342_());
                    boolean fit = true;
                    String fitReason = "ice_foundation_or_stairs";
                    // Pieces are restored as real structure pieces so stair offsets and saved tags
                    // can be read.
                    List<StructurePiece> pieces = site.restore(world.level()).f_192741_();
                    for (StructurePiece piece : pieces) {
                        if (piece instanceof IceTowerStairsComponent stairs) {
                            // For each stairs piece, the point at offset (10, -9, 5) must have an
                            // ice top no lower than one below it and no higher than six above it;
                            // for a foot at 100 the ice top must be 99 to 106.
                            BlockPos foot = stairs.getBlockPosWithOffset(10, -9, 5);
                            DescentGlacier.Column base = DescentGlacier.column(
                                    world, foot.m_123341_(), foot.m_123343_());
                            // The three failures are told apart: no ice column, ice too low
                            // ("stairs_above_ice"), or ice too high ("stairs_buried").
                            if (base == null || base.top() < foot.m_123342_() - 1
                                    || base.top() > foot.m_123342_() + 6) {
                                fit = false;
                                fitReason = base == null ? "stairs_no_ice"
                                        : base.top() < foot.m_123342_() - 1
                                                ? "stairs_above_ice" : "stairs_buried";
                                break;
                            }
                        }
                        // Whether a piece needs a base is read from its saved tag, the same
                        // hasBase flag the mushroom test reads from snapshot tags.
                        CompoundTag tag = piece.m_192644_(StructurePieceSerializationContext.m_192770_(world.level()));
                        if (!tag.m_128471_("hasBase")) continue;
                        for (int[] p : points(piece.m_73547_())) {
                            DescentGlacier.Column base = DescentGlacier.column(world, p[0], p[1]);
                            // Each based piece needs ice at least 24 thick at its corners and
                            // centre, with the ice top no higher than one below the piece's floor.
                            if (base == null || base.thickness() < 24
                                    || base.top() > piece.m_73547_().m_162396_() - 1) {
                                fit = false;
                                fitReason = base == null || base.thickness() < 24
                                        ? "base_thin_ice" : "base_buried";
                                break;
                            }
                        }
                        if (!fit) break;
                    }
                    if (!fit) {
                        reject(rejected, id, fitReason);
                        continue;
                    }
                } else {
                    // The yeti cave is judged on a 129-block square centred on its bounds, which
                    // must be dry land inside the region.
                    BoundingBox b = raw.bounds();
                int cx = (b.m_162395_() + b.m_162399_()) / 2;
                int cz = (b.m_162398_() + b.m_162401_()) / 2;
                // The square spans 64 blocks each way from the centre, the same reach as the
                // approach endpoints checked below.
                BoundingBox footprint = new BoundingBox(
                        cx - 64, 0, cz - 64, cx + 64, 1, cz + 64);
                if (!dryFootprint(region.id(), footprint)) {
                    reject(rejected, id, "land");
                    continue;
                }
                int low = Integer.MAX_VALUE;
                int high = Integer.MIN_VALUE;
                boolean clean = true;
                outer:
                for (int bx = footprint.m_162395_(); bx <= footprint.m_162399_(); bx += 8) {
                    for (int bz = footprint.m_162398_(); bz <= footprint.m_162401_(); bz += 8) {
                        // Any glacier thickness at any sampled point rules the cave out, so it
                        // never shares ground with ice.
                        if (world.glaciers().thickness(bx, bz) > 0) {
                            clean = false;
                            reject(rejected, id, "ice_overlap");
                            break outer;
                        }
                        // Only the 7 by 7 inner samples within 24 of the centre feed the relief
                        // range; a spread over 16 is "room_relief".
                        if (Math.abs(bx - cx) > 24 || Math.abs(bz - cz) > 24) continue;
                        int h = ground(bx, bz);
                        low = Math.min(low, h); high = Math.max(high, h);
                        // Each failure reason is recorded inside the loop, so after a break the
                        // attempt only needs to continue.
                        if (high - low > 16) { clean = false; reject(rejected, id, "room_relief"); break outer; }
                    }
                }
                if (!clean) continue;
                    // datum is the midpoint of the inner relief; low 60 and high 72 give 66.
                    int datum = (low + high) / 2;
                    // Ground 64 blocks out in each cardinal direction must be within 16 of datum
                    // minus 4; with datum 66 that is 46 to 78.
                    for (int[] dir : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                        if (Math.abs(ground(cx + dir[0] * 64, cz + dir[1] * 64) - (datum - 4)) > 16) {
                            clean = false;
                            break;
                        }
                    }
                    if (!clean) {
                        reject(rejected, id, "approach_grade");
                        continue;
                    }
                    // The cave is lifted to datum and given its yeti shape, whose saved tag is
                    // what volumes later reads to rebuild the approach paths.
                    site = raw.lifted(world.level(), datum)
                        .withYetiShape(world);
                }
                if (site.bounds().m_162396_() < world.level().m_141937_() + 6
                        || site.bounds().m_162400_() >= world.level().m_151558_()) {
                    reject(rejected, id, "height");
                    continue;
                }
                if (!nativeBiome(site)) {
                    reject(rejected, id, "native_biome");
                    continue;
                }
                NativeStructureAdapter.Snapshot placed = site;
                if (accepted.stream().anyMatch(other -> other.bounds().m_191961_(24)
                        .m_71049_(placed.bounds()))) {
                    reject(rejected, id, "overlap");
                    continue;
                }
                accepted.add(site);
                break;
            }
        }
        return new RegionPlan(region.id(), List.copyOf(accepted), Map.copyOf(rejected));
    }

    /**
     * Places troll_cave and final_castle in highland regions, one site at most for each. Both
     * restore their pieces to check piece-level biomes and compute a vertical shift: the cave is
     * buried under its highest ground samples, and the castle is raised clear of ground under its
     * main piece and entrance stairs while its dungeon stays covered. Each then gets clouds or
     * approaches, whose result must again be dry, and finally the height, dry-room, biome and
     * overlap tests.
     */
    private RegionPlan highlandsPlan(RegionPlanner.Region region) {
        ArrayList<NativeStructureAdapter.Snapshot> accepted = new ArrayList<>();
        TreeMap<String, Integer> rejected = new TreeMap<>();
        for (String id : structures(region.theme())) {
            // Other ids in the highlands theme are ignored here.
            boolean troll = id.equals("troll_cave");
            if (!troll && !id.equals("final_castle")) continue;
            RandomSource random = RandomSource.m_216335_(
                    NativeStructureAdapter.mix(world.level().m_7328_() ^ region.id() ^ id.hashCode()));
            Set<Long> attempted = new HashSet<>();
            List<ChunkPos> guided = cohesive() ? candidates.forStructure(region, id, accepted) : List.of();
            Structure structure = world.level().m_9598_().m_175515_(Registries.f_256944_)
                    .m_7745_(new ResourceLocation("twilightforest", id));
            // Without candidates each id gets 320 random attempts.
            for (int attempt = 0; attempt < (cohesive() ? guided.size() : 320); attempt++) {
                double angle = random.m_188500_() * Math.PI * 2.0;
                // The troll cave is drawn from a ring between 0.38 and 0.74 of the radius, the
                // castle from a disc within 0.26 near the centre.
                double distance = region.radius()
                        * (troll ? 0.38 + 0.36 * random.m_188500_()
                                : 0.26 * Math.sqrt(random.m_188500_()));
                ChunkPos chunk = cohesive() ? guided.get(attempt) : new ChunkPos(
                        Math.floorDiv((int) (region.centerX() + Math.cos(angle) * distance), 16),
                        Math.floorDiv((int) (region.centerZ() + Math.sin(angle) * distance), 16));
                if (!attempted.add(chunk.m_45588_())) continue;
                int x = chunk.m_45604_() + 7;
                int z = chunk.m_45605_() + 7;
                if (!structure.m_226559_().m_203333_(world.source().m_203407_(x >> 2,
                        (world.level().m_151558_() - 16) >> 2, z >> 2, world.random().m_224579_()))) {
                    reject(rejected, id, "zone");
                    continue;
                }
                // Both sites need a dry square of half-width 40 around the probe.
                if (!dryFootprint(region.id(), new BoundingBox(x - 40, 0, z - 40, x + 40, 1, z + 40))) {
                    reject(rejected, id, "land");
                    continue;
                }
                long seed = NativeStructureAdapter.mix(world.level().m_7328_() ^ region.id()
                        ^ chunk.m_45588_() ^ ((long) id.hashCode() << 32));
                NativeStructureAdapter.Snapshot raw = NativeStructureAdapter.assemble(
                        world, id, chunk, 0, seed);
                if (raw == null) {
                    reject(rejected, id, "assembly");
                    continue;
                }
                if (!dryAssembly(region.id(), raw, 0)) {
                    reject(rejected, id, "envelope");
                    continue;
                }
                // Pieces are restored once and reused for the biome check, the datum search and
                // the castle's piece checks.
                List<StructurePiece> pieces = raw.restore(world.level()).f_192741_();
                boolean biomeFits = true;
                // Only garden and dungeon-room pieces are biome-checked, each against its own box,
                // with the troll flag choosing the rule set.
                for (StructurePiece piece : pieces) {
                    if ((piece instanceof TrollCaveGardenComponent
                            || piece instanceof FinalCastleDungeonRoom31Component)
                            && !DescentHighlandBiomes.fits(world, piece.m_73547_(), troll)) {
                        biomeFits = false;
                        break;
                    }
                }
                if (!biomeFits) {
                    reject(rejected, id, "native_piece_biome");
                    continue;
                }
                int datum;
                // The troll datum is a shift that leaves at least 8 blocks of ground over every
                // main and vault piece, measured at their corners and centres; the probe column
                // starts it at ground minus 8.
                if (troll) {
                    datum = ground(x, z) - 8;
                    // Pieces and volumes are indexed with the same i, so the two lists are taken
                    // to line up piece for piece.
                    for (int i = 0; i < pieces.size(); i++) {
                        if (pieces.get(i) instanceof TrollCaveMainComponent
                                || pieces.get(i) instanceof TrollVaultComponent) {
                            for (int[] point : points(raw.volumes().get(i))) {
                                datum = Math.min(datum, ground(point[0], point[1])
                                        - raw.volumes().get(i).m_162400_() - 8);
                            }
                        }
                    }
                    // The shift is floored to a multiple of 4, using floorDiv so negatives round
                    // down: -13 becomes -16 and 13 becomes 12.
                    datum = Math.floorDiv(datum, 4) * 4;
                    // Sinking more than 48 below the probe's ground is rejected as "cave_cover".
                    if (ground(x, z) - datum > 48) { reject(rejected, id, "cave_cover"); continue; }
                } else {
                    // A castle layout without both its bottom entrance tower and its bell tower is
                    // rejected as "maze_incomplete".
                    if (pieces.stream().noneMatch(FinalCastleEntranceBottomTowerComponent.class::isInstance)
                            || pieces.stream().noneMatch(FinalCastleBellTower21Component.class::isInstance)) {
                        reject(rejected, id, "maze_incomplete"); continue;
                    }
                    // The first estimate shifts the locate position to one block above local
                    // ground.
                    BlockPos at = raw.locatePos();
                    datum = ground(at.m_123341_(), at.m_123343_()) + 1 - at.m_123342_();
                    boolean fits = true;
                    BoundingBox main = raw.volumes().get(0);
                    int low = Integer.MAX_VALUE; int high = Integer.MIN_VALUE;
                    // Ground under the main piece is sampled every 4 blocks from its minimum
                    // corner; a spread over 24 is "castle_relief".
                    for (int bx = main.m_162395_(); bx <= main.m_162399_(); bx += 4) {
                        for (int bz = main.m_162398_(); bz <= main.m_162401_(); bz += 4) {
                            int h = ground(bx, bz); low = Math.min(low, h); high = Math.max(high, h);
                        }
                    }
                    if (high - low > 24) { reject(rejected, id, "castle_relief"); continue; }
                    // Raising the shift to at least high minus the main piece's bottom puts that
                    // bottom at or above every sampled ground point.
                    datum = Math.max(datum, high - main.m_162396_());
                    // Each entrance stairs piece is checked along its descending steps (offsets
                    // sx, 1 - sx, 5 for sx 1 to 12); the shift grows until no step is below
                    // ground.
                    for (StructurePiece piece : pieces) {
                        if (piece instanceof FinalCastleEntranceStairsComponent stairs) {
                            // Step sx sits one block lower for each block outward, so the twelfth
                            // step is 11 below the first.
                            for (int sx = 1; sx <= 12; sx++) {
                                BlockPos p = stairs.getBlockPosWithOffset(sx, 1 - sx, 5);
                                int ground = ground(p.m_123341_(), p.m_123343_());
                                datum = Math.max(datum, ground - p.m_123342_());
                            }
                        }
                    }
                    // After the shift, the main piece's bottom may stand at most 32 above the
                    // lowest sampled ground; bottom 10 with shift 80 over low ground 55 gives 35
                    // and fails.
                    if (main.m_162396_() + datum - low > 32) {
                        reject(rejected, id, "castle_support_height");
                        continue;
                    }
                    // Every dungeon room needs ground at least 3 above its shifted top at its
                    // corners and centre; otherwise the castle is rejected as "dungeon_cover".
                    for (StructurePiece piece : pieces) {
                        if (piece instanceof FinalCastleDungeonRoom31Component) {
                            for (int[] point : points(piece.m_73547_())) {
                                if (ground(point[0], point[1]) < piece.m_73547_().m_162400_() + datum + 3) fits = false;
                            }
                        }
                    }
                    if (!fits) { reject(rejected, id, "dungeon_cover"); continue; }
                }
                // Both sites are lifted by the shift computed for them.
                NativeStructureAdapter.Snapshot site = raw.lifted(world.level(), datum);
                if (troll) {
                    // The clouds added to the troll cave extend it, so the lifted site is checked
                    // with dryAssembly again under its own reason.
                    site = site.withTrollClouds(world.level());
                    if (!dryAssembly(region.id(), site, 0)) {
                        reject(rejected, id, "cloud_margin");
                        continue;
                    }
                } else {
                    // withCastleApproaches returns null when the approaches cannot be graded,
                    // reported as "approach_slope"; the approaches must then also pass
                    // dryAssembly.
                    site = site.withCastleApproaches(world);
                    if (site == null) {
                        reject(rejected, id, "approach_slope");
                        continue;
                    }
                    if (!dryAssembly(region.id(), site, 0)) {
                        reject(rejected, id, "approach_land");
                        continue;
                    }
                }
                if (site.bounds().m_162396_() < world.level().m_141937_() + 6
                        || site.bounds().m_162400_() >= world.level().m_151558_()) {
                    reject(rejected, id, "height");
                    continue;
                }
                // Both highland sites must have dry rooms; the troll cave's check skips boxes
                // starting over 100 above its anchor.
                if (!dryRooms(site)) {
                    reject(rejected, id, "aquifer");
                    continue;
                }
                if (!nativeBiome(site)) {
                    reject(rejected, id, "native_biome");
                    continue;
                }
                NativeStructureAdapter.Snapshot placed = site;
                if (accepted.stream().anyMatch(other -> other.bounds().m_191961_(24)
                        .m_71049_(placed.bounds()))) {
                    reject(rejected, id, "overlap");
                    continue;
                }
                accepted.add(site);
                break;
            }
        }
        return new RegionPlan(region.id(), List.copyOf(accepted), Map.copyOf(rejected));
    }

    /**
     * Returns the planned site for one structure id whose chunk is exactly the given chunk, or
     * null. The id must be enabled and the chunk's region sample must have weight of at least 0.5;
     * the plan is built on demand if it is not cached.
     */
    public NativeStructureAdapter.Snapshot at(String id, ChunkPos chunk) {
        if (!ENABLED.contains(id)) return null;
        RegionPlanner.Region region = world.terrain().regions().sample(chunk.m_151390_(), chunk.m_151393_());
        // Chunks in the blended edge of a region with weight below 0.5 never report a site, even
        // when one is planned there.
        if (region.weight() < 0.5) return null;
        return plan(region).accepted().stream()
                .filter(site -> site.id().equals(id) && site.chunk().equals(chunk))
                .findFirst().orElse(null);
    }

    /**
     * Confirms the final biome at the site's locate position, using the generator's biome source
     * rather than the descent source used for the zone test, so the structure's own biome rule
     * holds where it actually stands.
     */
    private boolean nativeBiome(NativeStructureAdapter.Snapshot site) {
        BlockPos at = site.locatePos();
        // Coordinates are shifted right by 2 onto the 4-block biome grid, including Y.
        Holder<Biome> biome = world.generator().m_62218_().m_203407_(
                at.m_123341_() >> 2, at.m_123342_() >> 2, at.m_123343_() >> 2,
                world.random().m_224579_());
        Structure structure = world.level().m_9598_().m_175515_(Registries.f_256944_)
                .m_7745_(new ResourceLocation("twilightforest", site.id()));
        // When the reterraforged mod is loaded, RtfHostCompat must also allow the position.
        return structure.m_226559_().m_203333_(biome)
                && (!ModList.get().isLoaded("reterraforged")
                || RtfHostCompat.structureAllowed(world, at));
    }

    /**
     * Lists every site accepted in the region sampled at the given block position, or an empty
     * list where the region's weight is 0.1 or less; the threshold is looser than at's 0.5 so
     * carvers and decorations see structures further into region edges.
     */
    public List<NativeStructureAdapter.Snapshot> near(int x, int z) {
        RegionPlanner.Region region = world.terrain().regions().sample(x, z);
        // Asking for sites can trigger planning the region.
        return region.weight() > 0.1 ? plan(region).accepted() : List.of();
    }

    /**
     * Returns true when the position lies within 3 blocks of any obstruction volume near its
     * chunk, on every axis.
     */
    public boolean blocksCarver(BlockPos pos) {
        for (Volume volume : volumes(pos)) {
            if (inside(volume.box(), pos, 3)) return true;
        }
        return false;
    }

    /**
     * Returns false when a decoration at the position would clash with a nearby volume, true
     * otherwise. A clash needs the position within the volume's x and z extent grown by padding,
     * and then either a surface decoration over a volume marked clearSurface, or an underground
     * decoration inside the volume grown by padding plus 3.
     */
    public boolean decoration(BlockPos pos, boolean surface, boolean underground, int padding) {
        for (Volume volume : volumes(pos)) {
            BoundingBox b = volume.box();
            // The surface band reaches 40 below a volume's bottom and 8 above its top; for a box
            // from 60 to 80 it covers Y 20 to 88.
            if (pos.m_123341_() >= b.m_162395_() - padding && pos.m_123341_() <= b.m_162399_() + padding
                    && pos.m_123343_() >= b.m_162398_() - padding && pos.m_123343_() <= b.m_162401_() + padding
                    && ((surface && volume.clearSurface() && pos.m_123342_() + 40 >= b.m_162396_()
                    && pos.m_123342_() - 8 <= b.m_162400_())
                    || (underground && inside(b, pos, padding + 3)))) return false;
        }
        return true;
    }

    /**
     * Returns false when the footprint meets any volume grown by padding; the volumes come from
     * the chunk of one position of the footprint, so only volumes within 32 of that chunk are
     * tested.
     */
    public boolean decoration(BoundingBox footprint, int padding) {
        // The volume list is the cached one for that position's chunk.
        for (Volume volume : volumes(footprint.m_162394_())) {
            if (volume.box().m_191961_(padding).m_71049_(footprint)) return false;
        }
        return true;
    }

    /**
     * Builds or returns the cached obstruction volumes for the chunk containing pos: every piece
     * of every site near the chunk whose box meets the chunk grown by 32 on each side, plus the
     * yeti cave's four approach paths. Synchronized because it fills the shared LRU map and may
     * plan regions on the way.
     */
    private synchronized List<Volume> volumes(BlockPos pos) {
        ChunkPos chunk = new ChunkPos(pos);
        long key = chunk.m_45588_();
        List<Volume> found = localVolumes.get(key);
        // A cached list, even an empty one, is returned as is.
        if (found != null) return found;
        ArrayList<Volume> result = new ArrayList<>();
        for (NativeStructureAdapter.Snapshot site : near(chunk.m_151390_(), chunk.m_151393_())) {
            for (int i = 0; i < site.pieceCount(); i++) {
                // Courtyard ground and troll cloud pieces are shaping only and never block carving
                // or decoration.
                if (site.pieces().m_128728_(i).m_128461_("id")
                        .equals("ellaren:descent_courtyard_ground")) continue;
                if (site.pieces().m_128728_(i).m_128461_("id")
                        .equals("ellaren:descent_troll_clouds")) continue;
                // The yeti shape piece contributes four approach corridors built from its saved
                // centre, datum and approach floors, then falls through so its own box is added
                // too.
                if (site.pieces().m_128728_(i).m_128461_("id")
                        .equals("ellaren:descent_yeti_shape")) {
                    CompoundTag tag = site.pieces().m_128728_(i);
                    int cx = tag.m_128451_("YetiX");
                    int cz = tag.m_128451_("YetiZ");
                    int datum = tag.m_128451_("YetiDatum");
                    int[] ends = tag.m_128465_("YetiApproachFloors");
                    // Each corridor is 8 wide, runs from 32 to 72 blocks out along one axis (east,
                    // west, south, north), reaches down to datum minus 24, and reaches up to the
                    // higher of datum plus 16 and its end floor plus 4.
                    List<BoundingBox> paths = List.of(
                            new BoundingBox(cx + 32, datum - 24, cz - 4, cx + 72,
                                    Math.max(datum + 16, ends[0] + 4), cz + 4),
                            new BoundingBox(cx - 72, datum - 24, cz - 4, cx - 32,
                                    Math.max(datum + 16, ends[1] + 4), cz + 4),
                            new BoundingBox(cx - 4, datum - 24, cz + 32, cx + 4,
                                    Math.max(datum + 16, ends[2] + 4), cz + 72),
                            new BoundingBox(cx - 4, datum - 24, cz - 72, cx + 4,
                                    Math.max(datum + 16, ends[3] + 4), cz - 32));
                    // Corridors are kept with clearSurface true, so surface decoration stays off
                    // the approaches.
                    for (BoundingBox path : paths) if (path.m_71019_(chunk.m_45604_() - 32, chunk.m_45605_() - 32,
                            chunk.m_45608_() + 32, chunk.m_45609_() + 32))
                        result.add(new Volume(path, true));
                }
                // Volumes are indexed with the same i as the saved pieces.
                BoundingBox b = site.volumes().get(i);
                // Hollow hills, yeti and troll caves, and labyrinth pieces whose top is below the
                // site's anchor height do not clear the surface, so surface decoration can still
                // grow over them.
                boolean clearSurface = !site.id().endsWith("hollow_hill")
                        && !site.id().equals("yeti_cave")
                        && !site.id().equals("troll_cave")
                        && !(site.id().equals("labyrinth")
                        && b.m_162400_() < site.anchor().m_123342_());
                // Only boxes within 32 of the chunk are kept, which keeps each cached list short.
                if (b.m_71019_(chunk.m_45604_() - 32, chunk.m_45605_() - 32,
                        chunk.m_45608_() + 32, chunk.m_45609_() + 32)) result.add(new Volume(b, clearSurface));
            }
        }
        // The stored list is immutable because every caller shares it.
        found = List.copyOf(result);
        localVolumes.put(key, found);
        return found;
    }

    /**
     * Padded containment on all three axes; with padding 3, a box from 0 to 10 holds coordinates
     * -3 to 13 on each axis.
     */
    private static boolean inside(BoundingBox box, BlockPos pos, int padding) {
        return pos.m_123341_() >= box.m_162395_() - padding && pos.m_123341_() <= box.m_162399_() + padding
                && pos.m_123342_() >= box.m_162396_() - padding && pos.m_123342_() <= box.m_162400_() + padding
                && pos.m_123343_() >= box.m_162398_() - padding && pos.m_123343_() <= box.m_162401_() + padding;
    }

    /**
     * Returns the surface height used by every placement test, caching it per column. Terrain
     * above sea level comes from the descent terrain; at or below sea level the generator's
     * OCEAN_FLOOR_WG heightmap minus one is used instead, so underwater sites are judged by their
     * seabed.
     */
    public synchronized int ground(int x, int z) {
        long key = RegionPlanner.cacheKey(x, z);
        Integer found = heights.get(key);
        if (found != null) return found;
        // groundAboveSea is asked first; its result only decides the column when above sea level.
        int value = world.terrain().groundAboveSea(x, z);
        // For example, with sea level 63 a terrain value of 63 falls back to the generator, while
        // 64 is kept.
        if (value <= world.heights().seaLevel()) {
            value = world.generator().m_214096_(x, z, Heightmap.Types.OCEAN_FLOOR_WG,
                    world.level(), world.random()) - 1;
        }
        heights.put(key, value);
        return value;
    }

    /**
     * Returns true when a site is dry, in-region land. Random mode tests the site's whole bounds
     * grown by padding as one box; cohesive mode tests each piece's box separately, so gaps
     * between pieces may hold water.
     */
    private boolean dryAssembly(long region, NativeStructureAdapter.Snapshot site, int padding) {
        // In cohesive mode the whole bounds are never tested, only each piece.
        if (!cohesive()) return dryFootprint(region, site.bounds().m_191961_(padding));
        for (BoundingBox piece : site.volumes()) if (!dryFootprint(region, piece.m_191961_(padding)))
            return false;
        return true;
    }

    /**
     * Returns true when a box lies entirely in the named region on land. It samples on a 32-block
     * grid clamped to the far edges: every sample must belong to the region with weight 0.75 or
     * more, be land in the host biome sample, avoid both host biome tags, and have ground at least
     * 2 above sea level. Finally no lake may touch the box grown by 8.
     */
    private boolean dryFootprint(long region, BoundingBox box) {
        // Stepping by 32 and clamping always includes the far edge; an x range of 0 to 70 samples
        // 0, 32, 64 and 70.
        for (int x = box.m_162395_(); x <= box.m_162399_() + 31; x += 32) {
            for (int z = box.m_162398_(); z <= box.m_162401_() + 31; z += 32) {
                int bx = Math.min(x, box.m_162399_());
                int bz = Math.min(z, box.m_162401_());
                RegionPlanner.Region part = world.terrain().regions().sample(bx, bz);
                // Any sample in another region, in a blended edge below 0.75, or over host terrain
                // with no land fails the whole box at once.
                if (part.id() != region || part.weight() < 0.75
                        || world.terrain().host().biomeSample(bx, bz).land() <= 0.0) return false;
                Holder<Biome> host = world.source().host().m_203407_(bx >> 2, 20,
                        bz >> 2, world.random().m_224579_());
                // The host biome is sampled at a fixed quarter-Y of 20, and either tag rejects the
                // box.
                if (host.m_203656_(BiomeTags.f_207603_) || host.m_203656_(BiomeTags.f_207605_)) {
                    return false;
                }
                // Ground must be at least sea level plus 2; with sea level 63 that is 65.
                if (ground(bx, bz) < world.heights().seaLevel() + 2) return false;
            }
        }
        // Lakes are checked once over the whole padded box rather than per sample.
        return world.lakes().intersecting(box.m_191961_(8)).isEmpty();
    }

    /**
     * Returns true when no block spanned by the site's boxes holds fluid. It collects, for each
     * corner and centre column of every box, the lowest bottom and highest top over all boxes
     * sharing that column. Columns where terrain density stays positive over the whole span are
     * taken as solid; others are rebuilt from the generator's noise column and every block in the
     * span is tested.
     */
    private boolean dryRooms(NativeStructureAdapter.Snapshot s) {
        LinkedHashMap<Long, int[]> ranges = new LinkedHashMap<>();
        for (BoundingBox box : s.volumes()) {
            // For the troll cave, boxes starting more than 100 above the anchor (such as clouds)
            // are left out of the check.
            if (s.id().equals("troll_cave") && box.m_162396_() > s.anchor().m_123342_() + 100) continue;
            for (int[] point : points(box)) {
                int x = point[0]; int z = point[1];
                long key = RegionPlanner.cacheKey(x, z);
                // Each range holds x, z, the lowest bottom and the highest top; a later box on the
                // same column widens it, for example spans 40 to 50 and 45 to 60 merge into 40 to
                // 60.
                int[] range = ranges.computeIfAbsent(key, k -> new int[]{x, z,
                        box.m_162396_(), box.m_162400_()});
                range[2] = Math.min(range[2], box.m_162396_());
                range[3] = Math.max(range[3], box.m_162400_());
            }
        }
        // cell is a vertical cell size read from the generator's noise settings, used to align the
        // column that is rebuilt.
        int cell = world.generator().m_224341_().m_203334_().f_64439_().m_189212_();
        for (int[] range : ranges.values()) {
            boolean solid = true;
            // The cheap density scan stops at the first non-solid Y; only columns failing it pay
            // for a noise column.
            for (int y = range[2]; y <= range[3]; y++) {
                if (world.terrain().density(range[0], y, range[1]) <= 0.0) { solid = false; break; }
            }
            if (solid) continue;
            // The rebuilt column starts at the cell boundary at or below the range and ends at the
            // boundary above it, clamped to the level; with cell 8, a range of 13 to 30 gives 8 to
            // 32.
            int bottom = Math.max(world.level().m_141937_(), Math.floorDiv(range[2], cell) * cell);
            int top = Math.min(world.level().m_151558_(), (Math.floorDiv(range[3], cell) + 1) * cell);
            LevelHeightAccessor access = LevelHeightAccessor.m_186487_(bottom, top - bottom);
            NoiseColumn column = world.generator().m_214184_(range[0], range[1], access, world.random());
            // One block in the span failing the state test rejects the whole site; callers report
            // this as "aquifer".
            for (int y = range[2]; y <= range[3]; y++) if (!column.m_183556_(y).m_60819_().m_76178_()) return false;
        }
        return true;
    }

    /**
     * Stronghold pieces counted as upper: the tfsac piece and every id starting with tfsu; they
     * are left out of the buried-anchor search.
     */
    private static boolean isUpper(String id) {
        return id.equals("twilightforest:tfsac") || id.startsWith("twilightforest:tfsu");
    }

    /**
     * The five sample points of a box: its four corners in x and z and its centre, rounded down by
     * the shift. Most ground and ice tests use only these, so narrow dips between them go unseen.
     */
    private static List<int[]> points(BoundingBox b) {
        return List.of(new int[]{b.m_162395_(), b.m_162398_()}, new int[]{b.m_162395_(), b.m_162401_()},
                new int[]{b.m_162399_(), b.m_162398_()}, new int[]{b.m_162399_(), b.m_162401_()},
                new int[]{(b.m_162395_() + b.m_162399_()) >> 1, (b.m_162398_() + b.m_162401_()) >> 1});
    }

    /**
     * Counts one failed attempt under the key "id:reason"; repeated failures of the same kind add
     * up, so "labyrinth:slope" can reach several hundred in random mode.
     */
    private static void reject(Map<String, Integer> rejected, String id, String reason) {
        rejected.merge(id + ":" + reason, 1, Integer::sum);
    }
}
