/*
 * Answers surface height and land-versus-water questions about the host terrain that lies beneath
 * the descent biome source. The constructor copies the composed generator's settings with the
 * descent wrappers removed from the two densities it reads. It builds a generator over the host
 * source and a fresh RandomState, then wraps both densities in HostDensitySampler, routing them
 * through RtfHostCompat when reterraforged is loaded. Queries resolve on a 16-block grid of cached
 * nodes that are blended bilinearly. sample uses exact column scans; biomeSample uses either those
 * scans or a cheaper preliminary estimate, and lowers land values near water.
 */
package dev.ellaren.world.descent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.IntBinaryOperator;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseRouter;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraftforge.fml.ModList;

public final class HostTerrainQuery {
	private final ServerLevel level;
	private final NoiseBasedChunkGenerator generator;
	private final RandomState random;
	private final DensityFunction sampledDensity;
	private final DensityFunction preliminaryDensity;
	private final DescentBiomeSource source;
	private final TerrainRecipe recipe;
	private final boolean exactBiomeSurface;
	private final IntBinaryOperator ecologyHeight;

	/**
	 * height is in blocks, and land is 0 for columns whose biome carries either water tag.
	 */
	public record Column(double height, double land) {
	}

	/**
	 * All three caches are access-ordered, keyed by grid node, and capped at 8192 entries. This
	 * one holds exact scans, biomeColumns holds the coast-adjusted values, and preliminaryColumns
	 * holds the estimates.
	 */
	private final Map<Long, Column> columns = new LinkedHashMap<>(1024, 0.75F, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<Long, Column> e) {
			return size() > 8192;
		}
	};

	private final Map<Long, Column> biomeColumns = new LinkedHashMap<>(1024, 0.75F, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<Long, Column> e) {
			return size() > 8192;
		}
	};

	private final Map<Long, Column> preliminaryColumns = new LinkedHashMap<>(1024, 0.75F, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<Long, Column> e) {
			return size() > 8192;
		}
	};

	public HostTerrainQuery(ServerLevel level, NoiseBasedChunkGenerator composed,
			DescentBiomeSource source, RandomState shared) {
		this.level = level;
		this.source = source;
		recipe = source.profile().terrain();
		NoiseGeneratorSettings baseSettings = composed.m_224341_().m_203334_();
		NoiseRouter baseRouter = baseSettings.f_209353_();
		// Only the two densities read back below as initial and final are unwrapped, so that
		// sampling the host never passes through a DescentDensity layer.
		NoiseRouter router = new NoiseRouter(
			baseRouter.f_209378_(), baseRouter.f_209379_(),
			baseRouter.f_209380_(), baseRouter.f_209381_(),
			baseRouter.f_209384_(), baseRouter.f_224392_(),
			baseRouter.f_209386_(), baseRouter.f_209387_(),
			baseRouter.f_209388_(), baseRouter.f_209389_(),
			unwrap(baseRouter.f_209390_()), unwrap(baseRouter.f_209391_()),
			baseRouter.f_209392_(), baseRouter.f_209393_(), baseRouter.f_209394_());
		NoiseGeneratorSettings settings = new NoiseGeneratorSettings(baseSettings.f_64439_(),
			baseSettings.f_64440_(), baseSettings.f_64441_(), router, baseSettings.f_188871_(),
			baseSettings.f_224370_(), baseSettings.f_64444_(), baseSettings.f_64445_(),
			baseSettings.f_158533_(), baseSettings.m_209369_(), baseSettings.f_209354_());
		generator = new NoiseBasedChunkGenerator(source.host(), Holder.m_205709_(settings));
		// The RandomState is built from the stripped settings and the level's seed, so every
		// density read later comes from the unwrapped router.
		random = RandomState.m_255302_(settings, level.m_9598_().m_255025_(Registries.f_256865_),
			level.m_7328_());
		boolean reterraforged = ModList.get().isLoaded("reterraforged");
		// The exact path is used for biomes only without reterraforged and only for profile format
		// 6 or later.
		exactBiomeSurface = !reterraforged && source.profile().format() >= 6;
		if (reterraforged)
			RtfHostCompat.initialize(random, level.m_9598_(), shared);
		DensityFunction finalDensity = random.m_224578_().f_209391_();
		DensityFunction initialDensity = random.m_224578_().f_209390_();
		// Stays null unless reterraforged is loaded and the region shape version is at least 2.
		// When it is null, preliminaryGrid scans the column downward instead.
		ecologyHeight = reterraforged && recipe.regionShapeVersion() >= 2
			? RtfHostCompat.ecologyHeight(initialDensity, shared)
			: null;
		sampledDensity = HostDensitySampler.create(reterraforged
			? RtfHostCompat.sampling(finalDensity, shared, true)
			: finalDensity, settings.f_64439_());
		preliminaryDensity = HostDensitySampler.create(reterraforged
			? RtfHostCompat.sampling(initialDensity, shared, false)
			: initialDensity, settings.f_64439_());
	}

	/**
	 * Removes at most one DescentDensity layer.
	 */
	private static DensityFunction unwrap(DensityFunction density) {
		return density instanceof DescentDensity node ? node.input() : density;
	}

	public NoiseBasedChunkGenerator generator() {
		return generator;
	}

	public RandomState random() {
		return random;
	}

	public double density(int x, int y, int z) {
		return sampledDensity.m_207386_(new DensityFunction.SinglePointContext(x, y, z));
	}

	/**
	 * For example, x -5 gives gx -1 and fx 11/16, which blends the nodes at x -16 and x 0.
	 */
	public Column biomeSample(int x, int z) {
		int gx = Math.floorDiv(x, 16);
		int gz = Math.floorDiv(z, 16);
		double fx = Math.floorMod(x, 16) / 16.0;
		double fz = Math.floorMod(z, 16) / 16.0;
		return mix(fz,
			mix(fx, biomeGrid(gx, gz), biomeGrid(gx + 1, gz)),
			mix(fx, biomeGrid(gx, gz + 1), biomeGrid(gx + 1, gz + 1)));
	}

	private synchronized Column biomeGrid(int gx, int gz) {
		long key = RegionPlanner.cacheKey(gx, gz);
		Column cached = biomeColumns.get(key);
		if (cached != null)
			return cached;
		// Only land columns are reduced. The nearest water node within two nodes sets the
		// distance, which is capped at twice the coast clearance. With a clearance of 16, water
		// one node away gives smooth(16 / 32).
		if (exactBiomeSurface) {
			Column actual = grid(gx, gz);
			double land = 0;
			if (actual.land() > 0) {
				double width = recipe.coastClearance() * 2.0;
				double distance = width;
				for (int dx = -2; dx <= 2; dx++)
					for (int dz = -2; dz <= 2; dz++) {
						double candidate = Math.hypot(dx * 16, dz * 16);
						// Because candidate must be smaller than the current distance, nodes
						// farther than the cap never count.
						if (candidate < distance && grid(gx + dx, gz + dz).land() == 0)
							distance = candidate;
					}
				land = RegionPlanner.smooth(distance / width);
			}
			Column result = new Column(actual.height(), land);
			biomeColumns.put(key, result);
			return result;
		}
		// The preliminary land value is widened toward water only for region shape version 2 or
		// later, over three times the clearance.
		Column preliminary = preliminaryGrid(gx, gz);
		double land = preliminary.land();
		if (recipe.regionShapeVersion() >= 2 && land > 0) {
			double width = recipe.coastClearance() * 3.0;
			double distance = width;
			for (int dx = -2; dx <= 2; dx++)
				for (int dz = -2; dz <= 2; dz++) {
					double candidate = Math.hypot(dx * 16, dz * 16);
					if (candidate < distance && preliminaryGrid(gx + dx, gz + dz).land() == 0)
						distance = candidate;
				}
			land = RegionPlanner.smooth(distance / width);
		}
		Column result = new Column(preliminary.height(), land);
		biomeColumns.put(key, result);
		return result;
	}

	/**
	 * Not synchronized itself; its only caller is biomeGrid, which already holds the lock.
	 */
	private Column preliminaryGrid(int gx, int gz) {
		long key = RegionPlanner.cacheKey(gx, gz);
		Column cached = preliminaryColumns.get(key);
		if (cached != null)
			return cached;
		int x = gx * 16;
		int z = gz * 16;
		NoiseSettings noise = generator.m_224341_().m_203334_().f_64439_();
		int y = ecologyHeight == null ? noise.f_158688_() + noise.f_64508_()
			: ecologyHeight.applyAsInt(x, z);
		// Steps down one vertical cell at a time until the preliminary density passes the
		// threshold or y drops below the minimum height.
		while (ecologyHeight == null && y >= noise.f_158688_()
			&& !(preliminaryDensity.m_207386_(new DensityFunction.SinglePointContext(x, y, z)) > 0.390625))
			y -= noise.m_189212_();
		// The biome is sampled in quarter-block coordinates and never below sea level plus 8.
		Holder<Biome> biome = source.host().m_203407_(x >> 2,
			Math.max(y, generator.m_6337_() + 8) >> 2, z >> 2, random.m_224579_());
		boolean water = biome.m_203656_(BiomeTags.f_207603_) || biome.m_203656_(BiomeTags.f_207605_);
		// Ramps land from sea level plus 2. For example, with sea level 63 and clearance 14, y 79
		// gives smooth(1).
		double land = water ? 0.0 : RegionPlanner.smooth((double) (y - generator.m_6337_() - 2)
			/ recipe.coastClearance());
		// From version 2 onward, non-water columns get a hard 0 or 1 step at sea level plus 2
		// instead of the ramp.
		if (recipe.regionShapeVersion() >= 2 && !water)
			land = y > generator.m_6337_() + 2 ? 1.0 : 0.0;
		Column result = new Column(y, land);
		preliminaryColumns.put(key, result);
		return result;
	}

	public Column sample(int x, int z) {
		int gx = Math.floorDiv(x, 16);
		int gz = Math.floorDiv(z, 16);
		double fx = Math.floorMod(x, 16) / 16.0;
		double fz = Math.floorMod(z, 16) / 16.0;
		return mix(fz,
			mix(fx, grid(gx, gz), grid(gx + 1, gz)),
			mix(fx, grid(gx, gz + 1), grid(gx + 1, gz + 1)));
	}

	private static Column mix(double f, Column a, Column b) {
		return new Column(RegionPlanner.lerp(f, a.height(), b.height()),
			RegionPlanner.lerp(f, a.land(), b.land()));
	}

	/**
	 * Each miss costs a full surfaceHeight scan, which is why nodes are cached.
	 */
	private synchronized Column grid(int gx, int gz) {
		long key = RegionPlanner.cacheKey(gx, gz);
		Column cached = columns.get(key);
		if (cached != null)
			return cached;
		int x = gx * 16;
		int z = gz * 16;
		int y = surfaceHeight(x, z);
		Holder<Biome> biome = source.host().m_203407_(x >> 2,
			Math.max(y, generator.m_6337_() + 8) >> 2, z >> 2, random.m_224579_());
		boolean water = biome.m_203656_(BiomeTags.f_207603_) || biome.m_203656_(BiomeTags.f_207605_);
		double land = water ? 0.0 : RegionPlanner.smooth((double) (y - generator.m_6337_() - 2)
			/ recipe.coastClearance());
		Column result = new Column(y, land);
		columns.put(key, result);
		return result;
	}

	/**
	 * Scans downward from the top block to sea level and returns one above the first block with
	 * positive density, so a first hit at y 70 returns 71. If no block above sea level is solid,
	 * it falls back to the generator's ocean-floor heightmap.
	 */
	public int surfaceHeight(int x, int z) {
		NoiseSettings noise = generator.m_224341_().m_203334_().f_64439_();
		int sea = generator.m_6337_();
		for (int y = noise.f_158688_() + noise.f_64508_() - 1; y >= sea; y--)
			if (density(x, y, z) > 0)
				return y + 1;
		return generator.m_214096_(x, z, Heightmap.Types.OCEAN_FLOOR_WG, level, random);
	}
}
