/*
 * Lays glacier columns over terrain. column() turns the glacier planner's thickness and the ground
 * height above sea into a base and top kept below the build limit. build() fills each such column
 * in a chunk, flags it in the carving masks and refreshes the worldgen heightmaps.
 */
package dev.ellaren.world.descent;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.CarvingMask;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;

public final class DescentGlacier {
	public record Column(int base, int top, int thickness) {}

	public static Column column(DescentContext world, int x, int z) {
		int height = world.glaciers().thickness(x, z);
		if (height == 0) return null;

		int base = world.terrain().groundAboveSea(x, z);
		// The clamp keeps the cap block at top below the upper build limit; height 20, base 310
		// and limit 320 give thickness min(20, 9) = 9 and top 319.
		int thickness = Math.min(height, world.level().m_151558_() - 1 - base);
		return thickness > 0 ? new Column(base, base + thickness, thickness) : null;
	}

	public static void build(DescentContext world, ChunkAccess chunk) {
		// Nothing is built unless some effective theme defines snow.
		if (world.source().profile().effectiveThemes().stream().noneMatch(t -> t.snow().isPresent())) return;

		boolean changed = false;
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for (int x = chunk.m_7697_().m_45604_(); x <= chunk.m_7697_().m_45608_(); x++)
			for (int z = chunk.m_7697_().m_45605_(); z <= chunk.m_7697_().m_45609_(); z++) {
				Column column = column(world, x, z);
				if (column == null) continue;
				for (int y = column.base(); y < column.top(); y++) chunk.m_6978_(pos.m_122178_(x, y, z), Blocks.f_50354_.m_49966_(), false);
				chunk.m_6978_(pos.m_122178_(x, column.top(), z), Blocks.f_50126_.m_49966_(), false);
				changed = true;
				if (chunk instanceof ProtoChunk proto)
					for (GenerationStep.Carving step : GenerationStep.Carving.values()) {
						CarvingMask mask = proto.m_183613_(step);
						// Flags cells from one block under the base up to the cap in every carving
						// mask, so carvers see them as already carved.
						for (int y = column.base() - 1; y <= column.top(); y++) mask.m_187585_(x & 15, y, z & 15);
					}
			}
		if (changed) Heightmap.m_64256_(chunk, EnumSet.of(Heightmap.Types.WORLD_SURFACE_WG, Heightmap.Types.OCEAN_FLOOR_WG));
	}
}
