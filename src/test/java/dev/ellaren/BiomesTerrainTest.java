/*
 * Checks the Descent generator on two worlds, seed 42 (woodland, lakes, swamp) and seed 22 (snow,
 * highlands). Each world is made once and cached by seed, so all tests reuse the same levels and
 * any chunks already generated. Helpers read biomes at the ground height DescentContext reports
 * and blocks from loaded chunks. They find points by region theme, by a ring search around a
 * region centre, or by scanning a bounding box. The tests compare what the planners predict for
 * regions, lakes, wetlands, glaciers and landmarks with what the chunks and biome lookups contain,
 * and run each placement modifier's branches once.
 */
package dev.ellaren;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.*;
import java.util.function.Predicate;

import dev.ellaren.world.descent.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.DensityFunctions;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import twilightforest.FoliageColorHandler;

/** Biomes and blocks of generated chunks in worlds of seed 42 (woodland, lakes, swamp) and 22 (snow, highlands). */
class BiomesTerrainTest {
    /**
     * Static so that the per-seed world cache, also static, stays valid across tests; each world
     * lives under w followed by its seed.
     */
    @TempDir static Path saves;
    static final Map<Long, ServerLevel> WORLDS = new HashMap<>();

    /**
     * Creates the world on first use and returns the cached level afterwards.
     */
    static ServerLevel world(long seed) throws Exception {
        ServerLevel level = WORLDS.get(seed);
        if (level == null) WORLDS.put(seed, level = Launcher.start().createWorld(saves.resolve("w" + seed), seed));
        return level;
    }
    static DescentContext ctx(ServerLevel level) { return DescentContext.get(level); }
    /**
     * The biome's registry key as "namespace:path"; fails if the holder has no key.
     */
    static String biome(ServerLevel level, int x, int y, int z) { return level.m_204166_(new BlockPos(x, y, z)).m_203543_().orElseThrow().m_135782_().toString(); }
    /**
     * Reads the biome at the ground height the Descent terrain reports for the column, rather than
     * at a heightmap.
     */
    static String surface(ServerLevel level, int x, int z) { return biome(level, x, ctx(level).terrain().groundAboveSea(x, z), z); }
    static String surface(ServerLevel level, BlockPos p) { return surface(level, p.m_123341_(), p.m_123343_()); }
    static BlockState block(ServerLevel level, BlockPos p) { return chunk(level, p.m_123341_(), p.m_123343_()).m_8055_(p); }
    /**
     * The first lake basin whose bounds meet an 800 × 800 box (±400) around the region centre; the
     * list lookup throws when none does.
     */
    static LakePlanner.Basin lake(DescentContext c, RegionPlanner.Region r) {
        return c.lakes().intersecting(new BoundingBox((int) r.centerX() - 400, 0, (int) r.centerZ() - 400, (int) r.centerX() + 400, 1, (int) r.centerZ() + 400)).get(0);
    }
    /**
     * The first region within 1500 blocks of the origin that has the theme and full weight at its
     * centre; throws if none qualifies.
     */
    static RegionPlanner.Region region(ServerLevel level, String theme) {
        return ctx(level).terrain().regions().nearby(0, 0, 1500).stream()
                .filter(r -> r.theme().equals(theme) && ctx(level).terrain().sample((int) r.centerX(), (int) r.centerZ()).weight() == 1).findFirst().orElseThrow();
    }
    /**
     * Walks rings every step blocks from the centre out to the radius, 16 directions 22.5° apart;
     * for example d = 8, a = 4 tests (cx, cz + 8).
     */
    static BlockPos find(RegionPlanner.Region r, int step, Predicate<BlockPos> test) {
        for (int d = 0; d < r.radius(); d += step) for (int a = 0; a < 16; a++) {
            BlockPos p = new BlockPos((int) (r.centerX() + d * Math.cos(a * Math.PI / 8)), 0, (int) (r.centerZ() + d * Math.sin(a * Math.PI / 8)));
            if (test.test(p)) return p;
        }
        // fail throws, so its generic return only satisfies the compiler.
        return fail("no point found in " + r);
    }
    /**
     * Scans x then z over the box inclusively at y 0 and returns the first column that passes.
     */
    static BlockPos scan(BoundingBox b, Predicate<BlockPos> test) {
        for (int x = b.m_162395_(); x <= b.m_162399_(); x++) for (int z = b.m_162398_(); z <= b.m_162401_(); z++) if (test.test(new BlockPos(x, 0, z))) return new BlockPos(x, 0, z);
        return fail("no column found in " + b);
    }
    /**
     * Block coordinates shifted right by 4 give chunk coordinates; the null third argument is
     * passed on as given.
     */
    static ChunkAccess chunk(ServerLevel level, int x, int z) { return level.m_46819_(x >> 4, z >> 4, null); }
    static boolean holds(ChunkAccess c, Predicate<BlockState> test) {
        // Tests every block of the chunk from the bottom y up to, but not including, the top y.
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = c.m_141937_(); y < c.m_151558_(); y++)
            if (test.test(c.m_8055_(new BlockPos(c.m_7697_().m_45604_() + x, y, c.m_7697_().m_45605_() + z)))) return true;
        return false;
    }

    /**
     * One assertion per kind of biome point: host above regions, ocean inside a region, woodland
     * centre and underground, edges, streams, lakes, the highland plateau, foliage colour and
     * spawn lists.
     */
    @Test void biomesAtEachKindOfPoint() throws Exception {
        ServerLevel level = world(42);
        DescentContext c = ctx(level);
        // The host source takes quarter coordinates, so y 30 here is block y 120, the block
        // compared on the next line.
        Holder<Biome> host = c.source().host().m_203407_(0, 30, 0, level.m_7726_().m_214994_().m_224579_());
        assertEquals(host, level.m_204166_(new BlockPos(0, 120, 0)));
        // Region weight is above 0 at (917, 804), yet the ocean there keeps the host biome.
        assertTrue(c.terrain().regions().sample(917, 804).weight() > 0 && surface(level, 917, 804).equals("minecraft:deep_ocean"), "ocean inside a region stays host");
        RegionPlanner.Region woods = region(level, "forest");
        int x = (int) woods.centerX(), z = (int) woods.centerZ();
        assertTrue(surface(level, x, z).startsWith("ellaren:descent/v1/woodland_"));
        assertEquals("ellaren:descent/v1/forest_underground", biome(level, x, -40, z));
        BlockPos edge = find(woods, 8, p -> surface(level, p).endsWith("_edge"));
        // Edge biomes appear where region weight times the host's land value is below .65.
        assertTrue(c.terrain().regions().sample(edge.m_123341_(), edge.m_123343_()).weight() * c.terrain().host().biomeSample(edge.m_123341_(), edge.m_123343_()).land() < .65,
                "edge biomes where the region weight on land is low");
        BlockPos stream = find(woods, 4, p -> surface(level, p).equals("ellaren:descent/v1/stream"));
        // Block x and z shifted right by 2 give the quarter coordinates the host source expects;
        // quarter y 20 is block y 80.
        assertTrue(c.source().host().m_203407_(stream.m_123341_() >> 2, 20, stream.m_123343_() >> 2, level.m_7726_().m_214994_().m_224579_())
                .m_203373_(new ResourceLocation("river")), "streams lie over host rivers");
        // Only columns with x and z multiples of 4 are tried, so the lake biome is read where a
        // quarter cell starts.
        BlockPos wet = scan(lake(c, woods).bounds(), p -> (p.m_123341_() & 3) == 0 && (p.m_123343_() & 3) == 0
                && Optional.ofNullable(c.lakes().column(p.m_123341_(), p.m_123343_())).map(LakePlanner.Column::wet).orElse(false));
        assertEquals("ellaren:descent/v1/lake", surface(level, wet));
        ServerLevel snowy = world(22);
        RegionPlanner.Region high = region(snowy, "highlands");
        assertEquals("ellaren:descent/v1/final_plateau", surface(snowy, (int) high.centerX(), (int) high.centerZ()));
        var biomes = level.m_9598_().m_175515_(Registries.f_256952_);
        // Installs a client level with the overworld dimension type, so the foliage colour lookups
        // below run against a client level.
        Minecraft.m_91087_().f_91073_ = new ClientLevel(level.m_9598_(), Level.f_46428_, Holder.m_205709_(level.m_9598_().m_175515_(Registries.f_256787_).m_7745_(new ResourceLocation("overworld"))));
        Biome dark = biomes.m_7745_(new ResourceLocation("ellaren", "descent/v1/dark_forest"));
        // The Descent dark forest gets the Twilight Forest dark forest's m_47542_ value rather
        // than its own, while a host biome returns the passed colour 1 unchanged.
        assertEquals(biomes.m_7745_(new ResourceLocation("twilightforest", "dark_forest")).m_47542_(), FoliageColorHandler.get(1, dark, 0, 0));
        assertNotEquals(dark.m_47542_(), FoliageColorHandler.get(1, dark, 0, 0));
        assertEquals(1, FoliageColorHandler.get(1, host.m_203334_(), 0, 0));
        BlockPos dense = find(woods, 8, p -> surface(level, p).equals("ellaren:descent/v1/woodland_dense_forest"));
        // Asks for monster spawns at a dense-woodland surface point while passing the host biome
        // holder; the first entry is expected to be a spider.
        assertEquals("minecraft:spider", level.m_7726_().m_8481_().m_223133_(host, level.m_215010_(), MobCategory.MONSTER, dense.m_175288_(c.terrain().groundAboveSea(dense.m_123341_(), dense.m_123343_()))).m_146338_().get(0).f_48404_.toString());
    }

    /**
     * Checks heights and blocks in generated chunks against the planners: spawn terrain, a
     * highland plateau, channel binding, glacier ice, the yeti cave, lake water and banks, and a
     * swamp pool.
     */
    @Test void blocksOfGeneratedChunks() throws Exception {
        ServerLevel level = world(22);
        DescentContext c = ctx(level);
        ChunkAccess spawn = chunk(level, 0, 0);
        // Near spawn the generated ocean-floor height stays within 2 blocks of the host surface.
        assertEquals(c.terrain().host().surfaceHeight(0, 0), spawn.m_6005_(Heightmap.Types.OCEAN_FLOOR_WG).m_64242_(0, 0), 2);
        assertEquals(Blocks.f_50440_.m_49966_(), spawn.m_8055_(new BlockPos(0, spawn.m_6005_(Heightmap.Types.WORLD_SURFACE_WG).m_64242_(0, 0) - 1, 0)));
        RegionPlanner.Region high = region(level, "highlands");
        int hx = (int) high.centerX(), hz = (int) high.centerZ();
        ChunkAccess plateau = chunk(level, hx, hz);
        int top = plateau.m_6005_(Heightmap.Types.WORLD_SURFACE_WG).m_64242_(hx, hz) - 1;
        // The plateau's top block is within 3 of groundAboveSea and more than 20 above the host
        // height.
        assertEquals(c.terrain().groundAboveSea(hx, hz), top, 3);
        assertTrue(top - c.terrain().host().sample(hx, hz).height() > 20, "a highland plateau above the host");
        assertEquals(Blocks.f_49994_, plateau.m_8055_(new BlockPos(hx, top, hz)).m_60734_());
        // inner is the "final" channel wrapped inside an "initial" wrapper; binding only the outer
        // one must bind the inner one too.
        DescentDensity inner = new DescentDensity(new DensityFunctions.Constant(0), "final");
        DescentDensity.bind(new DescentDensity(inner, "initial"), c.terrain());
        DensityFunction.SinglePointContext point = new DensityFunction.SinglePointContext(hx, top, hz);
        // Once bound, the inner wrapper returns exactly the terrain's "final" composition, to
        // 1e-9.
        assertEquals(c.terrain().compose(point, 0, "final"), inner.m_207386_(point), 1e-9, "a channel wrapper inside another is bound too");
        RegionPlanner.Region snow = region(level, "snow");
        // Finds a snow-region column where the glacier model gives a column, and checks the block
        // at its base.
        BlockPos ice = find(snow, 8, p -> DescentGlacier.column(c, p.m_123341_(), p.m_123343_()) != null);
        DescentGlacier.Column col = DescentGlacier.column(c, ice.m_123341_(), ice.m_123343_());
        assertEquals(Blocks.f_50354_.m_49966_(), block(level, ice.m_175288_(col.base())));
        // The yeti cave's accepted snapshot from the landmark plan gives the chunk to check, at
        // bounds().m_162394_().
        NativeStructureAdapter.Snapshot yeti = c.landmarks().plan(snow).accepted().stream().filter(s -> s.id().equals("yeti_cave")).findFirst().orElseThrow();
        assertTrue(holds(chunk(level, yeti.bounds().m_162394_().m_123341_(), yeti.bounds().m_162394_().m_123343_()), s -> s.equals(Blocks.f_50627_.m_49966_())), "the yeti cave is sculpted");

        ServerLevel woods = world(42);
        LakePlanner.Basin lake = lake(ctx(woods), region(woods, "forest"));
        // A column inside the lake and one on its dry bank, both found by scanning the lake's
        // bounds.
        BlockPos wet = scan(lake.bounds(), p -> Optional.ofNullable(lake.column(p.m_123341_(), p.m_123343_())).map(LakePlanner.Column::wet).orElse(false));
        BlockPos bank = scan(lake.bounds(), p -> Optional.ofNullable(lake.column(p.m_123341_(), p.m_123343_())).map(k -> !k.wet()).orElse(false));
        LakePlanner.Column wc = lake.column(wet.m_123341_(), wet.m_123343_()), bc = lake.column(bank.m_123341_(), bank.m_123343_());
        // Water at the planned water level and the floor block below it; the bank column's floor
        // carries another block.
        assertEquals(Blocks.f_49990_.m_49966_(), block(woods, wet.m_175288_(wc.water())));
        assertEquals(Blocks.f_50493_.m_49966_(), block(woods, wet.m_175288_(wc.floor())));
        assertEquals(Blocks.f_50440_.m_49966_(), block(woods, bank.m_175288_(bc.floor())));
        // The first swamp wetland basin near (-994, -2385).
        WetlandPlanner.Basin pool = ctx(woods).wetlands().nearby(-994, -2385).get(0);
        // Picks a column whose floor is below its water, so the block at water height must be
        // water.
        var basin = pool.columns().entrySet().stream().filter(e -> e.getValue().floor() < e.getValue().water()).findFirst().orElseThrow();
        // Map keys pack x into the high 32 bits and z into the low 32 bits, so key >> 32 gives x
        // and the int cast gives z.
        BlockPos at = new BlockPos((int) (basin.getKey() >> 32), basin.getValue().water(), (int) (long) basin.getKey());
        assertEquals(Blocks.f_49990_.m_49966_(), block(woods, at), "swamp wetland basin");
    }

    /**
     * For every region within 2500 blocks of the origin: spawn clearance, full weight at the
     * centre, a ramp at the rim, and the centre zone at 0.28 of the radius.
     */
    @Test void regionPlannerRules() throws Exception {
        ServerLevel level = world(42);
        RegionPlanner regions = ctx(level).terrain().regions();
        BlockPos spawn = level.m_220360_();
        for (RegionPlanner.Region r : regions.nearby(0, 0, 2500)) {
            // Centre distance minus radius must be at least 200 blocks from spawn, the protected
            // spawn radius.
            assertTrue(Math.hypot(r.centerX() - spawn.m_123341_(), r.centerZ() - spawn.m_123343_()) - r.radius() >= 200, "spawn protection");
            RegionPlanner.Region centre = regions.sample((int) r.centerX(), (int) r.centerZ());
            assertEquals(r.id(), centre.id());
            assertEquals(1, centre.weight());
            assertTrue(centre.interior() > .99);
            // Two blocks inside the rim, weight lies strictly between 0 and 1 and interior is
            // almost 0.
            RegionPlanner.Region rim = regions.sample((int) (r.centerX() + r.radius() - 2), (int) r.centerZ());
            assertTrue(rim.weight() > 0 && rim.weight() < 1 && rim.interior() < .01, "the rim ramps");
            RegionPlanner.Region tower = regions.sample((int) (r.centerX() + .28 * r.radius()), (int) r.centerZ());
            assertTrue(tower.weight() >= .8 && tower.interior() > .65, "a site at 0.28 R is a candidate in the centre zone");
        }
        // No region comes within 150 blocks of the origin.
        assertTrue(regions.nearby(0, 0, 150).isEmpty());
        // A preview copy plans again from the same seed; its layout must equal the live one, and
        // the copy is released afterwards.
        DescentContext fresh = ctx(level).previewCopy();
        assertEquals(regions.nearby(0, 0, 2500), fresh.terrain().regions().nearby(0, 0, 2500), "the same seed gives the same layout");
        fresh.releasePreview();
    }

    /** Lakes have graded banks and water at the sea or above; wetland pools lie in the swamp above the sea, hold water and lower the ground only; glacier ice stays in the snow centre and changes no faster than its edge slope. */
    @Test void lakeWetlandAndGlacierPlannerRules() throws Exception {
        DescentContext c = ctx(world(42));
        // The profile's lake bank step, the largest floor change allowed where the ground itself
        // is level.
        int bank = c.source().profile().lake().orElseThrow().bankStep();
        LakePlanner.Basin lake = lake(c, region(world(42), "forest"));
        assertTrue(lake.water() >= c.heights().seaLevel() - 1);
        BoundingBox b = lake.bounds();
        // x stops one short of the maximum so the east neighbour stays inside the bounds; z runs
        // inclusively.
        for (int x = b.m_162395_(); x < b.m_162399_(); x++) for (int z = b.m_162398_(); z <= b.m_162401_(); z++) {
            LakePlanner.Column at = lake.column(x, z), east = lake.column(x + 1, z);
            // Neighbouring floors differ by at most the bank step or the ground's own step; with
            // bank 2 and a ground step of 5, a step of 5 passes.
            if (at != null && east != null) assertTrue(Math.abs(at.floor() - east.floor()) <= Math.max(bank, Math.abs(at.ground() - east.ground())), "graded bank");
            if (at != null && at.wet()) assertTrue(lake.shape().distance(x, z) < 1);
        }
        // Wetlands of the swamp theme within a 600 × 600 box.
        List<WetlandPlanner.Basin> pools = c.wetlands().intersecting("swamp", new BoundingBox(-1300, 0, -2700, -700, 1, -2100));
        assertFalse(pools.isEmpty());
        for (WetlandPlanner.Basin pool : pools) {
            assertTrue(pool.water() > c.heights().seaLevel() + 2);
            assertEquals("swamp", c.terrain().regions().sample(pool.x(), pool.z()).theme());
            pool.columns().values().forEach(col -> assertTrue(col.floor() <= col.originalGround(), "a pool only lowers the ground"));
            assertTrue(pool.columns().values().stream().anyMatch(col -> col.floor() < col.water()));
        }
        DescentContext snowy = ctx(world(22));
        RegionPlanner.Region snow = region(world(22), "snow");
        double slope = snowy.source().profile().effectiveThemes().stream().filter(t -> t.id().equals("snow")).findFirst().orElseThrow().snow().orElseThrow().edgeSlope();
        // z and the starting x are rounded down to multiples of 4, and x runs from 32 blocks
        // outside the west rim to 32 outside the east rim.
        int z = (int) snow.centerZ() & ~3, deepest = 0, previous = 0;
        for (int x = ((int) (snow.centerX() - snow.radius()) & ~3) - 32; x <= snow.centerX() + snow.radius() + 32; x += 4) {
            int ice = snowy.glaciers().thickness(x, z);
            // Over 4 blocks the ice may change by at most 4 × edgeSlope plus 1 for rounding; a
            // slope of 0.5 allows 3.
            assertTrue(Math.abs(ice - previous) <= 4 * slope + 1, "edge slope at " + x);
            deepest = Math.max(deepest, previous = ice);
        }
        assertTrue(deepest >= 24, "thick enough for the aurora palace");
        // previous holds the last sample, taken outside the region's east rim.
        assertEquals(0, previous, "no ice outside the region");
    }

    /**
     * Runs each placement modifier once on a forest centre column or at fixed points and checks
     * how many positions come out and at what y.
     */
    @Test void placementModifierBranches() throws Exception {
        ServerLevel level = world(42);
        DescentContext c = ctx(level);
        PlacementContext at = new PlacementContext(level, level.m_7726_().m_8481_(), Optional.empty());
        var random = RandomSource.m_216335_(1);
        RegionPlanner.Region woods = region(level, "forest");
        BlockPos in = new BlockPos((int) woods.centerX(), 0, (int) woods.centerZ());
        int host = (int) c.terrain().host().sample(in.m_123341_(), in.m_123343_()).height();
        // Offsets of 5 and 5 place at host height plus 5 at the woodland centre.
        assertEquals(host + 5, new DescentSurfaceDepth(5, 5).m_213676_(at, random, in).findFirst().orElseThrow().m_123342_());
        // Extreme offsets come back as the fixed heights -58 and 415 rather than as out-of-range
        // positions.
        assertEquals(-58, new DescentSurfaceDepth(-999, -999).m_213676_(at, random, in).findFirst().orElseThrow().m_123342_());
        assertEquals(415, new DescentDatumRange(999, 999).m_213676_(at, random, in).findFirst().orElseThrow().m_123342_());
        BlockPos surface = in.m_175288_(level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, in.m_123341_(), in.m_123343_()));
        // The ecology filter keeps a position on the world-surface height and drops (0, 200, 0).
        assertEquals(1, DescentEcologyFilter.INSTANCE.m_213676_(at, random, surface).count());
        assertEquals(0, DescentEcologyFilter.INSTANCE.m_213676_(at, random, new BlockPos(0, 200, 0)).count());
        assertEquals(1, new DescentClearance(new DescentClearance.Policy(true, false, 0)).m_213676_(at, random, new BlockPos(0, 100, 0)).count());
        // DescentSwampHabitat(true) drops the origin.
        assertEquals(0, new DescentSwampHabitat(true).m_213676_(at, random, new BlockPos(0, 0, 0)).count());
    }
}
