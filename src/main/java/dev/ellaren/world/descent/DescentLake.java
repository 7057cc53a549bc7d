/*
 * Carves lakes into a chunk. Every column of each basin the lake planner reports over the chunk's
 * footprint is rebuilt from its sealed bottom to one above ground or water. Those cells are
 * flagged in all carving masks, and the worldgen heightmaps are refreshed if anything changed.
 */
package dev.ellaren.world.descent;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public final class DescentLake {
	public static void build(DescentContext world, ChunkAccess chunk) {
		if (!world.lakes().enabled()) return;

		ChunkPos chunkPos = chunk.m_7697_();
		BoundingBox bounds = new BoundingBox(chunkPos.m_45604_(), 0, chunkPos.m_45605_(), chunkPos.m_45608_(), 1, chunkPos.m_45609_());
		boolean changed = false;
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		// Overlapping basins are written in order, so a later basin overwrites an earlier one's
		// cells.
		for (LakePlanner.Basin basin : world.lakes().intersecting(bounds))
			for (int x = chunkPos.m_45604_(); x <= chunkPos.m_45608_(); x++)
				for (int z = chunkPos.m_45605_(); z <= chunkPos.m_45609_(); z++) {
					LakePlanner.Column c = basin.column(x, z);
					if (c == null) continue;
					// With floor 60, ground 64, seal 3 and water 62, bottom is 58 and top 65.
					// Cells 58-59 take the seal block and 60 the floor block chosen by wet. Cells
					// 61-62 take the block up to water level, and 63-65 take the last state.
					int bottom = Math.min(c.floor(), c.ground()) - c.seal() + 1;
					int top = Math.max(c.ground(), c.water()) + 1;
					for (int y = bottom; y <= top; y++)
						chunk.m_6978_(pos.m_122178_(x, y, z),
								y < c.floor() ? Blocks.f_50493_.m_49966_() :
										y == c.floor() ? (c.wet() ? Blocks.f_50493_ : Blocks.f_50440_).m_49966_() :
												y <= c.water() ? Blocks.f_49990_.m_49966_() :
														Blocks.f_50016_.m_49966_(),
								false);
					if (chunk instanceof ProtoChunk proto)
						for (GenerationStep.Carving step : GenerationStep.Carving.values())
							for (int y = bottom; y <= top; y++) proto.m_183613_(step).m_187585_(x & 15, y, z & 15);
					changed = true;
				}
		if (changed) Heightmap.m_64256_(chunk, EnumSet.of(Heightmap.Types.WORLD_SURFACE_WG, Heightmap.Types.OCEAN_FLOOR_WG));
	}
}
