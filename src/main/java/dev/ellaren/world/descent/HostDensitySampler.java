/*
 * Rewrites a density function tree so that each marker node is replaced by a sampler that
 * evaluates the unwrapped input only at cell corners. "Interpolated" markers become trilinear
 * samplers over cells sized from the noise settings. "FlatCache" markers become 4-by-4 column
 * lookups that ignore y. Any other marker is dropped in favour of its input. Corner values live in
 * one synchronized least-recently-used map shared by all threads, while each thread remembers the
 * eight corners of the last cell it touched.
 */
package dev.ellaren.world.descent;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.DensityFunctions;
import net.minecraft.world.level.levelgen.NoiseSettings;

final class HostDensitySampler implements DensityFunction.SimpleFunction {
	private final DensityFunction input;
	private final int width;
	private final int height;
	private final boolean interpolated;

	/**
	 * Holds the origin and corner values of one thread's most recent cell; valid stays false until
	 * the first fill. Only values[0] is used when not interpolating.
	 */
	private static final class Cell {
		int x;
		int y;
		int z;
		boolean valid;
		final double[] values = new double[8];
	}

	/**
	 * Each thread has its own cell so concurrent callers cannot overwrite each other's corners.
	 * The corners map is shared, which is why corner() is synchronized.
	 */
	private final ThreadLocal<Cell> cell = ThreadLocal.withInitial(Cell::new);
	/**
	 * Access-ordered, so the least recently read corner is evicted once the map holds more than
	 * 16384 entries.
	 */
	private final Map<Long, Double> corners = new LinkedHashMap<>(1024, 0.75F, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<Long, Double> e) {
			return size() > 16384;
		}
	};

	private HostDensitySampler(DensityFunction input, int width, int height, boolean interpolated) {
		this.input = input;
		this.width = width;
		this.height = height;
		this.interpolated = interpolated;
	}

	/**
	 * Applies the visitor to the nodes of the tree; nodes that are not markers pass through
	 * unchanged.
	 */
	static DensityFunction create(DensityFunction input, NoiseSettings settings) {
		return input.m_207456_(density -> {
			if (!(density instanceof DensityFunctions.MarkerOrMarked marker))
				return density;
			String type = marker.m_207136_().name();
			if (type.equals("Interpolated"))
				return new HostDensitySampler(marker.m_207056_(), settings.m_189213_(), settings.m_189212_(), true);
			if (type.equals("FlatCache"))
				return new HostDensitySampler(marker.m_207056_(), 4, 1, false);
			return marker.m_207056_();
		});
	}

	@Override
	public double m_207386_(DensityFunction.FunctionContext context) {
		// floorDiv snaps negative coordinates downward. For example, x -1 with width 4 gives -4,
		// where plain division would give 0.
		int x = Math.floorDiv(context.m_207115_(), width) * width;
		int z = Math.floorDiv(context.m_207113_(), width) * width;
		int y = Math.floorDiv(context.m_207114_(), height) * height;
		if (!interpolated)
			y = 0;
		Cell cached = cell.get();
		// Corners are refetched only when the cell origin changes, so repeated queries inside one
		// cell reuse the eight values.
		if (!cached.valid || cached.x != x || cached.y != y || cached.z != z) {
			double[] values = cached.values;
			values[0] = corner(x, y, z);
			if (interpolated) {
				values[1] = corner(x + width, y, z);
				values[2] = corner(x, y + height, z);
				values[3] = corner(x + width, y + height, z);
				values[4] = corner(x, y, z + width);
				values[5] = corner(x + width, y, z + width);
				values[6] = corner(x, y + height, z + width);
				values[7] = corner(x + width, y + height, z + width);
			}
			cached.x = x;
			cached.y = y;
			cached.z = z;
			cached.valid = true;
		}
		if (!interpolated)
			return cached.values[0];
		double[] values = cached.values;
		// Each fraction lies in [0, 1). For example, x -1 in the cell starting at -4 with width 4
		// gives fx 0.75.
		double fx = (context.m_207115_() - x) / (double) width;
		double fy = (context.m_207114_() - y) / (double) height;
		double fz = (context.m_207113_() - z) / (double) width;
		// Blends along x, then y, then z. In the corner index, bit value 1 means +x, 2 means +y
		// and 4 means +z.
		return RegionPlanner.lerp(fz,
			RegionPlanner.lerp(fy,
				RegionPlanner.lerp(fx, values[0], values[1]),
				RegionPlanner.lerp(fx, values[2], values[3])),
			RegionPlanner.lerp(fy,
				RegionPlanner.lerp(fx, values[4], values[5]),
				RegionPlanner.lerp(fx, values[6], values[7])));
	}

	/**
	 * The key is the packed position passed through mixKey. The input is evaluated while the lock
	 * is held, so misses from different threads run one at a time.
	 */
	private synchronized double corner(int x, int y, int z) {
		long key = RegionPlanner.mixKey(BlockPos.m_121882_(x, y, z));
		Double found = corners.get(key);
		if (found != null)
			return found;
		double value = input.m_207386_(new DensityFunction.SinglePointContext(x, y, z));
		corners.put(key, value);
		return value;
	}

	@Override
	public double m_207402_() {
		return input.m_207402_();
	}

	@Override
	public double m_207401_() {
		return input.m_207401_();
	}

	/**
	 * The sampler has no codec, so any attempt to serialize it fails.
	 */
	@Override
	public KeyDispatchDataCodec<? extends DensityFunction> m_214023_() {
		throw new UnsupportedOperationException("Runtime host query only");
	}
}
