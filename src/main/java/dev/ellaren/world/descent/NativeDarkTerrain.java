package dev.ellaren.world.descent;

import it.unimi.dsi.fastutil.floats.Float2ObjectAVLTreeMap;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderOwner;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.WorldgenRandom;

import twilightforest.world.components.biomesources.TFBiomeProvider;
import twilightforest.world.components.chunkgenerators.warp.NoiseSlider;
import twilightforest.world.components.chunkgenerators.warp.TFBlendedNoise;
import twilightforest.world.components.chunkgenerators.warp.TFTerrainWarp;
import twilightforest.world.components.chunkgenerators.warp.TerrainColumn;

/**
 * Terrain density and surface height computed with Twilight Forest's own terrain warp, driven by a
 * {@link TerrainRecipe} and an optional per-column shape sampler.
 */
public final class NativeDarkTerrain {

	/**
	 * Terrain shaping parameters are dependant on positional biome selection.
	 * This interface provides a means to sample at what the shaping parameters
	 * are for specific coordinates.
	 */
	public interface ShapeSampler {
		Shape shape(int x, int z);
	}

	public record Shape(float depth, float scale) {
	}

	private final TerrainRecipe recipe;
	private final Warp warp;
	/** Column heights, evicting the least recently used past 8192 entries. */
	private final Map<Long, Double> heights = new LinkedHashMap<>(1024, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<Long, Double> eldest) {
			return this.size() > 8192;
		}
	};

	public NativeDarkTerrain(TerrainRecipe recipe) {
		// Without a sampler every column uses the recipe's fixed depth and scale.
		this(recipe, null);
	}

	public NativeDarkTerrain(TerrainRecipe recipe, ShapeSampler shapes) {
		this.recipe = recipe;
		this.warp = new Warp(recipe, new Source(recipe, shapes));
	}

	/**
	 * Biome provider handing the warp each column's depth and terrain column, from the sampler or, without one,
	 * from the recipe's fixed depth and scale.
	 */
	private static final class Source extends TFBiomeProvider {
		private final ShapeSampler samples;
		/**
		 * Shape is a record, so equal depth and scale share one column. This map is never trimmed.
		 */
		private final Map<Shape, TerrainColumn> columns = new HashMap<>();
		/**
		 * Every column carries this same biome holder; only depth and scale differ between
		 * columns.
		 */
		private final Holder<Biome> placeholder = Holder.Reference.m_254896_(new HolderOwner<Biome>() {
		}, Biomes.f_48202_);

		Source(TerrainRecipe recipe, ShapeSampler samples) {
			super(List.of(), (float) recipe.baseOffset(), (float) recipe.baseFactor(), null);
			this.samples = samples != null ? samples : (x, z) -> new Shape((float) recipe.depth(), (float) recipe.scale());
		}

		public float getBiomeDepth(int x, int z) {
			return this.samples.shape(x, z).depth();
		}

		public Optional<TerrainColumn> getTerrainColumn(int x, int z) {
			Shape shape = this.samples.shape(x, z);
			return Optional.of(this.columns.computeIfAbsent(shape, key -> new TerrainColumn(
					this.placeholder, new Float2ObjectAVLTreeMap<>(), key.depth(), key.scale())));
		}
	}

	private static final class Warp extends TFTerrainWarp {
		/** The latest readings from {@link TFTerrainWarp#computeInitialDensity}, read back by {@link #gradient}. */
		private double[] parameters;
		private final NativeNoise noise;
		/** Per-column density parameters, evicting the least recently used past 8192 entries. */
		private final Map<Long, double[]> cache = new LinkedHashMap<>(1024, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<Long, double[]> eldest) {
				return this.size() > 8192;
			}
		};

		Warp(TerrainRecipe recipe, TFBiomeProvider source) {
			this(recipe, source, new NativeNoise());
		}

		private Warp(TerrainRecipe recipe, TFBiomeProvider source, NativeNoise noise) {
			// Integer division: with height 384 and cell height 8 there are 48 cells. The noise
			// sizes take cell sizes divided by 4, so 8 becomes 2.
			super(
					recipe.cellWidth(), recipe.cellHeight(), recipe.height() / recipe.cellHeight(),
					source,
					new NoiseSlider(-10.0D, 3, 0),
					new NoiseSlider(15.0D, 3, 0),
					NoiseSettings.m_224525_(recipe.minY(), recipe.height(), recipe.cellWidth() / 4, recipe.cellHeight() / 4),
					noise,
					(d, y, z, x) -> d
			);
			this.noise = noise;
		}

		/**
		 * A pass-through that remembers the parameters of the current column for {@link #gradient}.
		 */
		@Override
		protected double computeInitialDensity(int y, double offset, double xzFactor, double height) {
			// Overwritten on every call, so it holds only the latest column's readings. Callers
			// hold the outer lock.
			this.parameters = new double[]{offset, xzFactor, height};
			return super.computeInitialDensity(y, offset, xzFactor, height);
		}

		double gradient(int x, int y, int z) {
			// Keyed by column only: the readings taken at one y are reused for every y in that
			// column.
			var parameters = this.cache.get(RegionPlanner.cacheKey(x, z));
			if (parameters == null) {
				// With capture on the noise returns zero, so this pass only records the column's parameters.
				this.noise.capture = true;
				try {
					// The finally resets capture even if the fill throws, so later samples are not
					// zeroed.
					this.fillNoiseColumn(new double[1], x, z, y, 0);
				} finally {
					this.noise.capture = false;
				}
				parameters = this.parameters;
				this.cache.put(RegionPlanner.cacheKey(x, z), parameters);
			}
			// Calls the super method directly, so the cached readings do not overwrite the field.
			return super.computeInitialDensity(y, parameters[0], parameters[1], parameters[2]);
		}

		/** Applies the warp's top and bottom slides to a density. */
		double slide(double density, int y) {
			return super.applySlide(density, y);
		}

		/** Full density at a cell: gradient plus noise, slid. */
		double sample(int x, int y, int z) {
			double base = this.gradient(x, y, z);
			return this.slide(base + this.noise.sample(x, y, z), y);
		}
	}

	/** In capture mode records the noise parameters and returns zero; {@link #sample} replays them at any cell. */
	private static final class NativeNoise extends TFBlendedNoise {
		boolean capture;
		double xz, y, xzFactor, yFactor;

		NativeNoise() {
			// Seeded with 0, so this noise is the same for every world seed.
			super(new WorldgenRandom(new LegacyRandomSource(0)));
		}

		@Override
		public double sampleAndClampNoise(int x, int cellY, int z, double xz, double y, double xzStretch, double yStretch) {
			if (this.capture) {
				this.xz = xz;
				this.y = y;
				this.xzFactor = xzStretch;
				this.yFactor = yStretch;
				// Zero keeps the capture pass from adding noise to the density.
				return 0;
			}
			return super.sampleAndClampNoise(x, cellY, z, xz, y, xzStretch, yStretch);
		}

		double sample(int x, int y, int z) {
			// Replays the last captured readings at the given cell.
			return super.sampleAndClampNoise(x, y, z, this.xz, this.y, this.xzFactor, this.yFactor);
		}
	}

	/** Density at the given cell; positive is solid. */
	public synchronized double density(int x, int y, int z) {
		return this.warp.sample(x, y, z);
	}

	/** Surface height, bilinear between the exact heights of the surrounding cell columns. */
	public double height(double x, double z) {
		// Positions become fractional cell coordinates. With cell width 4, x = 10 gives cell 2 at
		// weight 0.5, and x = -1 gives cell -1 at weight 0.75.
		double fx = x / this.recipe.cellWidth(), fz = z / this.recipe.cellWidth();
		int cx = (int) Math.floor(fx), cz = (int) Math.floor(fz);
		return RegionPlanner.lerp(
				fz - cz,
				RegionPlanner.lerp(fx - cx, this.column(cx, cz), this.column(cx + 1, cz)),
				RegionPlanner.lerp(fx - cx, this.column(cx, cz + 1), this.column(cx + 1, cz + 1))
		);
	}

	/**
	 * Surface height of a cell column: scans down from the top for the first solid cell and interpolates the
	 * zero crossing with the cell above it. Falls back to the minimum height; results are cached.
	 */
	private synchronized double column(int x, int z) {
		var key = RegionPlanner.cacheKey(x, z);
		var known = this.heights.get(key);
		if (known != null) return known;

		// floorDiv rounds negative minimums down. With minY -64 and cell height 8 this is -8; with
		// height 384, highest is 40, exclusive.
		int lowest = Math.floorDiv(this.recipe.minY(), this.recipe.cellHeight());
		int highest = lowest + this.recipe.height() / this.recipe.cellHeight();

		double above = Double.NaN, height = this.recipe.minY();
		for (int y = highest - 1; y >= lowest; y--) {
			// Treats 512 as the most the noise can add. If even that slides to zero or less, the
			// cell stays air.
			if (this.warp.slide(this.warp.gradient(x, y, z) + 512.0, y) <= 0.0) {
				// This cell cannot become solid; skip the full sample.
				above = Double.NaN;
				continue;
			}
			double density = this.density(x, y, z);
			if (density > 0.0) {
				if (Double.isNaN(above)) above = this.density(x, y + 1, z);
				// y is in cells. A density of 0.3 under -0.1 crosses at y + 0.75, then scales to
				// blocks.
				height = (y + density / (density - above)) * this.recipe.cellHeight();
				break;
			}
			above = density;
		}

		// The minY fallback is cached too.
		this.heights.put(key, height);
		return height;
	}
}
